package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.netease.movie.R;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.Article;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.LoginRequest;
import com.netease.movie.response.LoginResponse;
import com.netease.urs.auth.URSAuth;

import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.MyCollectionActivity;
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

import unnamed.AccountLoginListener;
import unnamed.AccountManager;
import unnamed.MyCollectionsManager;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.StringUtils;

/**
 * My collection, in the app as it starts: a signed-in user sees the articles collected; with
 * nobody signed in the screen asks for a sign-in first (login screen, sign-in only).
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {
    interface Check {
        boolean done();
    }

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
    public void signedInUserSeesTheArticlesCollected() throws Exception {
        URSAuth.getInstance().setTest(true);
        URSAuth.getInstance().setTestIP(server.host());
        AccountManager.getInstance().init(RuntimeEnvironment.getApplication(), "movie_client", AppConfig.VERSION);
        waitFor(new Check() {
            public boolean done() {
                return URSAuth.getInstance().getCachedID().length() > 0;
            }
        });
        signIn("moviefan@mailhost.example", "movie123");
        MyCollectionsManager.getInstance().addCollection("a1", null);

        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listview);
        waitFor(new Check() {
            public boolean done() {
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        Object first = list.getAdapter().getItem(list.getHeaderViewsCount());
        assertTrue(String.valueOf(first), first instanceof Article && "a1".equals(((Article) first).getId()));
    }

    @Test
    public void signedOutUserIsAskedToSignInFirst() {
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("is_only_login", false));
        for (String call : server.calls()) {
            assertTrue(call, !call.contains("article_collection"));
        }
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
        waitFor(new Check() {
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
        waitFor(new Check() {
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

    private static void waitFor(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", check.done());
    }
}
