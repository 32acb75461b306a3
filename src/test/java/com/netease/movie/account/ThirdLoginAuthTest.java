package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.netease.movie.R;
import com.netease.movie.activities.ThirdLoginAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The third-party sign-in page (opened by the login screen when no QQ app is installed): it opens
 * the sign-in page, waits for the page's result address, takes the user and token from it and
 * asks the URS sign-in for that user's access token before it closes with the outcome.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdLoginAuthTest {
    private AccountEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AccountEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void pageResultIsTakenAndTheScreenCloses() throws Exception {
        final ThirdLoginAuthActivity screen = Robolectric.buildActivity(ThirdLoginAuthActivity.class).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.weibo_webview_content);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().contains("/outerLogin/oauth2/connect.do?product=movie_client"));

        // A page without a result changes nothing.
        shadow.getWebViewClient().onPageStarted(web, "http://tickets.example/?from=qq", null);
        assertFalse(screen.isFinishing());

        // The page hands back its result: user and token.
        shadow.getWebViewClient().onPageStarted(web,
                "http://tickets.example/?result=username%3Dmoviefan%40mailhost.example%26token%3Dtoken-moviefan", null);
        assertEquals("moviefan@mailhost.example", ThirdLoginAuthActivity.getUsername(screen));
        assertEquals("token-moviefan", ThirdLoginAuthActivity.getToken(screen));
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return screen.isFinishing();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The URS sign-in stand-in gives no access tokens, so the login screen is told the sign-in
        // did not complete.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
