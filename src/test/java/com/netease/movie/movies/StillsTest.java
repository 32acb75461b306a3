package com.netease.movie.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.context.AppContext;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.StillDetailActivity;
import com.netease.movie.activities.StillListActivity;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.requests.GetMovieDetailInfoRequest;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.response.MovieDetailInfoResponse;
import com.netease.movie.server.TicketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;

/**
 * A movie's stills, as the server replacement gives them with the movie's details: a tap on one
 * in the movie screen opens the pager at that still, its grid button opens the list, a tap in the
 * list opens the pager at that still. The app is the manifest's application, started as the system starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class StillsTest {

    private TicketServer server;
    private String defaultBaseUrl;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TicketServer.start();
        app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).saveHost(server.host());
        // The app's context is set up again, as at the next start, so the saved host takes effect.
        AppContext.getInstance().setContext(new ContextWrapper(app));
        defaultBaseUrl = NTESMovieRequestData.BASE_URL;
    }

    @After
    public void tearDown() {
        NTESMovieRequestData.BASE_URL = defaultBaseUrl;
        server.stop();
    }

    static NetworkResponse run(HttpRequestTask task) throws InterruptedException {
        final NetworkResponse[] answer = new NetworkResponse[1];
        task.StartRequest(new RequestCallback() {
            @Override
            public void onRequestComplete(NetworkResponse response) {
                answer[0] = response;
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", answer[0]);
        return answer[0];
    }

    @Test
    public void stillsOfAMovieOpenInThePagerAndTheGrid() throws Exception {
        NetworkResponse r = run(new GetMovieDetailInfoRequest("m1"));
        assertTrue(r.isSuccess());
        final MovieListItem.Stills[] stills = ((MovieDetailInfoResponse) r).getObject().getStillsList();
        assertTrue(stills.length > 0);

        // The movie screen shows the stills in a row; a tap opens the pager at that still.
        MovieDetailActivity movie = Robolectric.buildActivity(MovieDetailActivity.class,
                new Intent(app, MovieDetailActivity.class).putExtra("mMovieId", "m1")).setup().get();
        final LinearLayout row = (LinearLayout) movie.findViewById(R.id.horizontal_parent);
        long end = System.currentTimeMillis() + 15000;
        while (row.getChildCount() < stills.length && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        row.getChildAt(0).performClick();
        Intent intent = shadowOf(movie).getNextStartedActivity();
        assertEquals(StillDetailActivity.class.getName(), intent.getComponent().getClassName());
        StillDetailActivity detail = Robolectric.buildActivity(StillDetailActivity.class, intent).setup().get();
        assertEquals("1/" + stills.length, ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        detail.findViewById(R.id.btn_right).performClick();
        Intent toList = shadowOf(detail).getNextStartedActivity();
        assertEquals(StillListActivity.class.getName(), toList.getComponent().getClassName());
        assertTrue(detail.isFinishing());

        StillListActivity list = Robolectric.buildActivity(StillListActivity.class, toList).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.grid);
        assertEquals(stills.length, grid.getAdapter().getCount());
        grid.performItemClick(null, stills.length - 1, 0);
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(StillDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(stills.length - 1, back.getIntExtra("position", -1));
        assertTrue(list.isFinishing());
    }

    @Test
    public void unreadableStillsCloseThePager() {
        Intent intent = new Intent(app, StillDetailActivity.class).putExtra("mStillsList", "not json");
        StillDetailActivity detail = Robolectric.buildActivity(StillDetailActivity.class, intent).setup().get();
        assertTrue(detail.isFinishing());
    }
}
