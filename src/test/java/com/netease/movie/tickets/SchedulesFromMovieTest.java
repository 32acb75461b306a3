package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailV2Activity;
import com.netease.movie.activities.TabCinemaActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedules from a movie: the cinemas tab opened for one movie (as the movie's page opens it)
 * lists the cinemas that show it, and a cinema picked opens its detail on that movie.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NTESMovieApp.class)
public class SchedulesFromMovieTest {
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
    public void theCinemasShowingTheMovieAreListedAndOpenOnIt() throws Exception {
        Intent intent = new Intent(env.app, TabCinemaActivity.class).putExtra("mCurrnetMovieId", "m2");
        final TabCinemaActivity screen = Robolectric.buildActivity(TabCinemaActivity.class, intent).setup().visible().get();
        final TabTicketsCinemaFragment fragment = (TabTicketsCinemaFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.cinema_fragment);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return TabTicketsCinemaFragment.getAdapter(fragment).getCinemas().size() > 0;
            }
        });
        assertTrue(env.called("movie_schedule"));
        List<String> ids = new ArrayList<String>();
        for (Cinema c : TabTicketsCinemaFragment.getAdapter(fragment).getCinemas()) {
            ids.add(c.getId());
        }
        assertTrue(ids.contains("c1"));
        assertTrue(ids.contains("c2"));
        assertEquals(2, ids.size());

        ListView list = TabTicketsCinemaFragment.getCinemaListView(fragment);
        int at = list.getHeaderViewsCount() + ids.indexOf("c1");
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CinemaDetailV2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m2", detail.getStringExtra("firstMovieId"));

        final CinemaDetailV2Activity cinema = Robolectric.buildActivity(CinemaDetailV2Activity.class, detail).setup().get();
        final TextView movie = (TextView) cinema.findViewById(R.id.movie_name);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return "老城旧事".equals(movie.getText().toString());
            }
        });
    }
}
