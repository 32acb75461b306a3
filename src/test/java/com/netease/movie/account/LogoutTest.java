package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.LogoutActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.LoginRequest;
import com.netease.movie.response.LoginResponse;
import com.netease.urs.auth.URSAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AccountLoginListener;
import unnamed.AccountManager;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.StringUtils;

/**
 * The logout screen: a signed-in user sees the account and, after confirming, is signed out of
 * the app and of the URS sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutTest {
    private AccountEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AccountEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** Signs in through AccountManager and the server's login call, as the login screen does. */
    static void signIn(String user, String password) throws InterruptedException {
        final boolean[] signedIn = new boolean[1];
        AccountManager.getInstance().login(user, StringUtils.md5(password), new AccountLoginListener() {
            public void onLoginSuccess(String userName, String pass) {
                signedIn[0] = true;
            }

            public void onLoginFailure(int code, String message) {
            }
        });
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return signedIn[0];
            }
        });
        final NetworkResponse[] answer = new NetworkResponse[1];
        new LoginRequest(true).StartRequest(new RequestCallback() {
            public void onRequestComplete(NetworkResponse response) {
                answer[0] = response;
            }
        });
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return answer[0] != null;
            }
        });
        assertTrue(answer[0].isSuccess());
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        userInfo.setLoginStatus(true);
        userInfo.setUserName(user);
        userInfo.setAcountId(((LoginResponse) answer[0]).getObject().getAccountId());
    }

    @Test
    public void confirmedLogoutSignsTheUserOut() throws Exception {
        signIn("moviefan@mailhost.example", "movie123");
        UserInfo userInfo = AppContext.getInstance().getUserInfo();

        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        assertEquals(userInfo.getAcountId(), ((TextView) screen.findViewById(R.id.logout_account)).getText().toString());

        screen.findViewById(R.id.logout_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(userInfo.getLoginStatus());
        assertEquals("", URSAuth.getInstance().getCachedToken());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenClosesWhenNobodyIsSignedIn() {
        AppContext.getInstance().getUserInfo().setLoginStatus(false);
        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }
}
