package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen against the URS sign-in stand-in and the server replacement: a known user is
 * signed in with the profile the server holds; a wrong password is refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTest {
    private AccountEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AccountEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static LoginActivity open() {
        Intent intent = new Intent().putExtra("is_only_login", true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void knownUserIsSignedIn() throws Exception {
        LoginActivity screen = open();
        ((AutoCompleteTextView) screen.findViewById(R.id.user_account)).setText("moviefan@mailhost.example");
        ((EditText) screen.findViewById(R.id.user_password)).setText("movie123");
        screen.findViewById(R.id.btnLogin).performClick();

        final UserInfo userInfo = AppContext.getInstance().getUserInfo();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return userInfo.getLoginStatus() && "影迷小王".equals(userInfo.getNickName());
            }
        });
        assertEquals("moviefan@mailhost.example", userInfo.getUserName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity screen = open();
        ((AutoCompleteTextView) screen.findViewById(R.id.user_account)).setText("moviefan@mailhost.example");
        ((EditText) screen.findViewById(R.id.user_password)).setText("wrong");
        screen.findViewById(R.id.btnLogin).performClick();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return "登录失败，密码不正确".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppContext.getInstance().getUserInfo().getLoginStatus());
        assertTrue(screen.findViewById(R.id.btnLogin).isEnabled());
    }
}
