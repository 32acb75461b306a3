package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.RecommendAppActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.server.TicketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recommended apps screen, in the app as it starts: it lists the apps the server recommends.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppTest {
    private TicketServer server;

    @Before
    public void setUp() throws Exception {
        server = TicketServer.start();
        // the server setting, applied as the app applies it when it starts
        AppContext.getInstance().getPreferences().saveHost(server.host());
        NTESMovieRequestData.setHost(server.host());
    }

    @After
    public void tearDown() {
        NTESMovieRequestData.setHost(NTESMovieRequestData.DEFAULT_HOST);
        server.stop();
    }

    @Test
    public void listsTheRecommendedApps() throws Exception {
        RecommendAppActivity screen = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listview);
        long end = System.currentTimeMillis() + 15000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("影评手记"));
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString() + "\n";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                b.append(texts(g.getChildAt(i)));
            }
        }
        return b.toString();
    }
}
