package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cinema detail as the cinema list opens it: the cinema's name, its movies and schedules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CinemaDetailTest {
    private TicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new TicketsEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void detailShowsTheCinemaAndLoadsItsSchedules() throws Exception {
        Intent intent = new Intent(env.app, CinemaDetailV2Activity.class)
                .putExtra("Cinema", "{\"id\":\"c1\",\"name\":\"星光影城(三里屯店)\",\"address\":\"朝阳区三里屯路19号\"}")
                .putExtra("CINEMAID", "c1").putExtra("PRICE", "35");
        final CinemaDetailV2Activity screen = Robolectric.buildActivity(CinemaDetailV2Activity.class, intent).setup().get();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return env.called("schedule_in_cinema");
            }
        });
        assertEquals("星光影城(三里屯店)", ((TextView) screen.findViewById(R.id.tv_list_name2)).getText().toString());
    }
}
