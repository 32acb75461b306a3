package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.netease.movie.R;
import com.netease.movie.activities.AppPromteActivity;
import com.netease.movie.activities.RecommendAppActivity;
import com.netease.movie.requests.NTESMovieRequestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * App promotion: a recommended app that the server promotes with a page of its own opens that page
 * from the recommended apps list; the page shows once loaded, a failed load offers a retry, and
 * the retry loads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPromoteTest {
    private AccountEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AccountEnv();
        // the server setting, applied as the app applies it when it starts
        NTESMovieRequestData.setHost(env.server.host());
    }

    @After
    public void tearDown() {
        env.stop();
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
    public void promotedAppOpensItsPage() throws Exception {
        RecommendAppActivity apps = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
        final ListView list = (ListView) apps.findViewById(R.id.listview);
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        list.getAdapter().getView(1, null, list).performClick();
        AppPromteActivity page = AccountEnv.next(apps, AppPromteActivity.class);
        String address = "http://" + env.server.host() + "/promote/events";
        assertEquals(address, page.getIntent().getAction());
        assertEquals("影院活动", page.getIntent().getStringExtra("title"));

        WebView web = findWebView(page.getWindow().getDecorView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(address));
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, loaded, null);
        assertEquals(View.INVISIBLE, web.getVisibility());
        client.onPageFinished(web, loaded);
        assertEquals(View.VISIBLE, web.getVisibility());

        client.onPageStarted(web, loaded, null);
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "no network", loaded);
        client.onPageFinished(web, loaded);
        View retry = page.findViewById(R.id.refresh_hint);
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertTrue(retry.isShown());
        int reloads = shadowOf(web).getReloadInvocations();
        retry.performClick();
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
    }
}
