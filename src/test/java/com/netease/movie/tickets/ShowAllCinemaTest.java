package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.ShowAllCinemaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** All cinemas of a group buy: one row a cinema with its name and address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowAllCinemaTest {
    private TicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new TicketsEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private ShowAllCinemaActivity open(String data) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.netease.movie", ShowAllCinemaActivity.class.getName());
        if (data != null) {
            intent.putExtra("data", data);
        }
        return Robolectric.buildActivity(ShowAllCinemaActivity.class, intent).setup().get();
    }

    @Test
    public void everyCinemaIsListed() {
        ShowAllCinemaActivity screen = open("[{\"id\":\"c1\",\"name\":\"星光影城(三里屯店)\",\"address\":\"朝阳区三里屯路19号\"},"
                + "{\"id\":\"c2\",\"name\":\"银河影城\",\"address\":\"海淀区中关村大街1号\"}]");
        ListView list = (ListView) screen.findViewById(R.id.cinema_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, new FrameLayout(screen));
        assertEquals("银河影城", ((TextView) row.findViewById(R.id.cinema_name)).getText().toString());
    }

    @Test
    public void noDataLeavesTheListEmpty() {
        ShowAllCinemaActivity screen = open(null);
        assertNull(((ListView) screen.findViewById(R.id.cinema_list)).getAdapter());
    }
}
