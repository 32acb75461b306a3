package com.netease.movie.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.netease.movie.R;
import com.netease.movie.activities.SearchActivity;
import com.netease.movie.activities.TabCinemaActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.Cinema;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.server.TicketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.MovieDataManager;

/**
 * The cinema search, opened from the cinemas tab's search button: a name typed finds the tab's
 * cinemas holding it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NTESMovieApp.class)
public class CinemaSearchTest {
    private TicketServer server;

    @Before
    public void setUp() throws Exception {
        server = TicketServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).saveHost(server.host());
        NTESMovieRequestData.setHost(server.host());
        AppContext.getInstance().setContext(app);
        MovieDataManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        NTESMovieRequestData.setHost(NTESMovieRequestData.DEFAULT_HOST);
        server.stop();
    }

    private static void waitFor(MoviesScreensTest.Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", check.done());
    }

    private static View withIcon(View view, int icon) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == icon) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withIcon(((ViewGroup) view).getChildAt(i), icon);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens search from the cinemas tab, once its list is filled, and types the text. */
    private static ListView searchFromTheTab(String typed) throws Exception {
        final TabCinemaActivity tab = Robolectric.buildActivity(TabCinemaActivity.class).setup().get();
        waitFor(new MoviesScreensTest.Check() {
            public boolean done() {
                ListView list = (ListView) tab.findViewById(R.id.cinema_listview);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        withIcon(tab.getWindow().getDecorView(), R.drawable.icon_main_search).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.edit_search)).setText(typed);
        shadowOf(Looper.getMainLooper()).idle();
        return SearchActivity.getResultListView(search);
    }

    @Test
    public void aNameTypedFindsTheTabsCinemasHoldingIt() throws Exception {
        ListView results = searchFromTheTab("星光");
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("星光影城(三里屯店)", ((Cinema) results.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aSpellingTypedCapitalisedWithATrailingSpaceFindsTheCinema() throws Exception {
        // as a keyboard types it: a capital first letter, then a space
        ListView results = searchFromTheTab("Haidian ");
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("海淀文化影院", ((Cinema) results.getAdapter().getItem(0)).getName());
    }
}
