package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.movie.activities.WebViewActivity;
import com.netease.movie.server.TicketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The web page screen, opened as the app opens a page with its address as the action: the plugin
 * framework offers no web container, so the screen's own web view loads the page, which the server
 * serves.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private TicketServer server;

    @Before
    public void setUp() throws Exception {
        server = TicketServer.start();
    }

    @After
    public void tearDown() {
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
    public void loadsThePage() throws Exception {
        String page = "http://" + server.host() + "/article/a1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.setAction(page);
        intent.putExtra("title", "文章");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = findWebView(screen.getWindow().getDecorView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded != null && loaded.startsWith(page));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // the page the article names is served: its title and text
        HttpURLConnection served = (HttpURLConnection) new URL(loaded).openConnection();
        assertEquals(200, served.getResponseCode());
        String html = new Scanner(served.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("《星河彼岸》幕后：一艘飞船的诞生") && html.contains("美术团队花了两年"));
    }
}
