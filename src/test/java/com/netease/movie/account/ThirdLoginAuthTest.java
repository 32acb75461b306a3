package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.ThirdLoginAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * The third-party sign-in page (opened by the login screen when no QQ app is installed): it opens
 * the sign-in page, waits for the page's result address, takes the user and token from it and
 * asks the URS sign-in for that user's access token before it closes with the outcome; a user the
 * URS does not know closes it as cancelled.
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
    public void pageResultGivesTheUsersAccessToken() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("is_only_login", true)).setup().get();
        login.findViewById(R.id.imgQqLogin).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ThirdLoginAuthActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(2000, asked.requestCode);

        final ThirdLoginAuthActivity screen = Robolectric.buildActivity(ThirdLoginAuthActivity.class, asked.intent).setup().get();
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
        // The URS sign-in gives the user's access token and uid under this app.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("10001", result.getStringExtra("uid"));
        assertTrue(result.getStringExtra("access_token").matches("[0-9a-fA-F]{32}"));
    }

    @Test
    public void unknownUserIsRefused() throws Exception {
        final ThirdLoginAuthActivity screen = Robolectric.buildActivity(ThirdLoginAuthActivity.class).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.weibo_webview_content);
        shadowOf(web).getWebViewClient().onPageStarted(web,
                "http://tickets.example/?result=username%3Dnobody%40mailhost.example%26token%3Dnone", null);
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return screen.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
