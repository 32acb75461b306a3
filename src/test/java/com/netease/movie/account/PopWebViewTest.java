package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.netease.movie.R;
import com.netease.movie.activities.PopWebView;
import com.netease.movie.server.TicketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The pop-up web page, opened as the system opens it with the page's address as the action: it
 * loads that page, tells the site who is asking, and hands the app's own links on to the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopWebViewTest {
    private TicketServer server;

    @Before
    public void setUp() throws Exception {
        server = TicketServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PopWebView open(String address) {
        return Robolectric.buildActivity(PopWebView.class, new Intent(address)).setup().get();
    }

    @Test
    public void loadsThePageItIsGiven() {
        String page = "http://" + server.host() + "/index.html";
        PopWebView screen = open(page);
        WebView web = (WebView) screen.findViewById(R.id.webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getUserAgentString().contains(" Movie163Internal/" + screen.getPackageName() + "/"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void appLinkOpensInTheAppAndClosesThePopup() {
        PopWebView screen = open("http://" + server.host() + "/index.html");
        WebView web = (WebView) screen.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        String link = "movieticket163.appinterface://movieDetail?id=1";
        shadow.getWebViewClient().onPageStarted(web, link, null);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(link), started.getData());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherPagesStayInThePopup() {
        PopWebView screen = open("http://" + server.host() + "/index.html");
        WebView web = (WebView) screen.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://" + server.host() + "/next.html", null);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutAnAddressThePopupCloses() {
        PopWebView screen = Robolectric.buildActivity(PopWebView.class, new Intent()).setup().get();
        assertTrue(screen.isFinishing());
    }
}
