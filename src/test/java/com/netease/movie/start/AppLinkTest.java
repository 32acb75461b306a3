package com.netease.movie.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.netease.movie.R;
import com.netease.movie.activities.CircleSettingActivity;
import com.netease.movie.activities.MainActivity;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.OrderDetailActivity;
import com.netease.movie.activities.PopWebView;
import com.netease.movie.context.AppContext;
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

/**
 * The app's own links (movieticket163.appinterface://HOST?...) that a web page opens: the page
 * hands the link to the system as a VIEW intent, and the manifest's filters lead it to the screen
 * that reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, RealLocalActivityManager.class})
public class AppLinkTest {

    private TicketServer server;
    private Application app;

    @Before
    public void pointAtServer() throws Exception {
        server = TicketServer.start();
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().getPreferences().saveHost(server.host());
        NTESMovieRequestData.setHost(AppContext.getInstance().getPreferences().getHost());
    }

    @After
    public void stopServer() {
        server.stop();
        NTESMovieRequestData.setHost(NTESMovieRequestData.DEFAULT_HOST);
    }

    /** A page in the pop-up web view goes to the link; returns the intent the system is given. */
    private Intent followFromPage(String link) {
        PopWebView page = Robolectric.buildActivity(PopWebView.class,
                new Intent("http://" + server.host() + "/index.html")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, link, null);
        return shadowOf(page).getNextStartedActivity();
    }

    /** Resolves the intent as the system does and opens the screen it names. */
    private <T extends Activity> T open(Intent intent, Class<T> expected) {
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(expected.getName(), target.activityInfo.name);
        intent.setClassName(app, target.activityInfo.name);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void linksFromAPageOpenTheMainTabTheOrderTheMovieAndTheSettings() {
        MainActivity main = open(followFromPage("movieticket163.appinterface://mainpage?tab=cinema"),
                MainActivity.class);
        assertEquals(MainActivity.CINEMA, main.getTabHost().getCurrentTabTag());

        OrderDetailActivity order = open(followFromPage("movieticket163.appinterface://orderDetail?orderId=9001"),
                OrderDetailActivity.class);
        assertFalse(order.isFinishing());

        MovieDetailActivity movie = open(followFromPage("movieticket163.appinterface://movieDetail?movieId=m1"),
                MovieDetailActivity.class);
        assertEquals("m1", MovieDetailActivity.getMovieId(movie));
        open(followFromPage("movieticket163.appinterface://mineSetting"), CircleSettingActivity.class);
    }
}
