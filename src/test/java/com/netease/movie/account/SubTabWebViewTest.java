package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.movie.GCMIntentService;
import com.netease.movie.activities.MainActivity;
import com.netease.movie.activities.SubTabWebViewActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.preference.Preference;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.server.TicketServer;
import com.netease.movie.start.RealLocalActivityManager;
import com.netease.movie.start.RealTabActivity;
import com.netease.movie.start.RealTabHost;
import com.netease.movie.start.RealTabSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The sub-tab web page, reached from a push notice: tapping the notice opens the main screen,
 * which opens the notice's page there with the user's city; the page is loaded in the screen's
 * own web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, RealLocalActivityManager.class})
public class SubTabWebViewTest {
    private TicketServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TicketServer.start();
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().getPreferences().saveHost(server.host());
        NTESMovieRequestData.setHost(AppContext.getInstance().getPreferences().getHost());
    }

    @After
    public void tearDown() {
        NTESMovieRequestData.setHost(NTESMovieRequestData.DEFAULT_HOST);
        server.stop();
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void pushNoticeOpensItsPage() throws Exception {
        Preference.getInstance().save("selected_city", "北京市");
        String page = "http://" + server.host() + "/notice/7";
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("title", "新片上映");
        push.putExtra("message", "星河彼岸今日上映");
        push.putExtra("noticeId", "7");
        push.putExtra("url", page);
        Robolectric.buildIntentService(GCMIntentService.class, push).handleIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);

        // The notice is tapped.
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, opens).setup();
        Intent next = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (SubTabWebViewActivity.class.getName().equals(i.getComponent().getClassName())) {
                next = i;
            }
        }
        assertTrue("the notice's page was not opened", next != null);
        assertEquals(page, next.getStringExtra("originUrl"));

        SubTabWebViewActivity screen = Robolectric.buildActivity(SubTabWebViewActivity.class, next).setup().get();
        String loaded = shadowOf(findWebView(screen.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page + "?cityCode=" + AppContext.getInstance().getUserInfo().getCityCode()));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aPageWhoseAddressEndsWithItsShareIdCanBeShared() throws Exception {
        // The address names the share of activity 1 as its last parameter.
        String page = "http://" + server.host() + "/notice/7?shareId=1";
        SubTabWebViewActivity screen = Robolectric.buildActivity(SubTabWebViewActivity.class,
                new Intent(app, SubTabWebViewActivity.class).setAction(page).putExtra("originUrl", page)).setup().get();
        ViewGroup buttons = screen.rightBtnLayout;
        long end = System.currentTimeMillis() + 15000;
        while ((buttons.getChildCount() == 0 || !buttons.getChildAt(0).isEnabled()) && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no share button", buttons.getChildCount() == 1 && buttons.getChildAt(0).isEnabled());
    }
}
