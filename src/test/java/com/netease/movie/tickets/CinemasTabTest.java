package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.netease.movie.R;
import com.netease.movie.activities.TabCinemaActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.Cinema;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cinemas tab as the main screen's tab host opens it, in the app's own application (the tab asks it for the location): it asks the server for the city's cinemas and lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NTESMovieApp.class)
public class CinemasTabTest {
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
    public void cinemasOfTheCityAreListed() throws Exception {
        final TabCinemaActivity screen = Robolectric.buildActivity(TabCinemaActivity.class).setup().get();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                ListView list = (ListView) screen.findViewById(R.id.cinema_listview);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertTrue(env.called("cinema_list"));
        // c2, where the group buy g1 is used too, carries the group-buy mark
        ListView list = (ListView) screen.findViewById(R.id.cinema_listview);
        View c2 = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Cinema && "c2".equals(((Cinema) item).getId())) {
                c2 = list.getAdapter().getView(i, null, list);
            }
        }
        assertEquals(View.VISIBLE, c2.findViewById(R.id.tag_groupon).getVisibility());
    }
}
