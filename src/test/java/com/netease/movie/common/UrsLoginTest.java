package com.netease.movie.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSGetTicketListener;
import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.server.UrsService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The URS sign-in: the app registers, signs in with a known user and password, keeps the login id
 * and token, and loses them on sign-out; a wrong password leaves it signed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrsLoginTest {

    private HttpServer server;

    static class Result implements OnURSLoginListener {
        volatile Boolean ok;
        volatile String token;

        public void onLoginSuccess(String token, String username, String body) {
            this.token = token;
            ok = true;
        }

        public void onLoginFailed(int code, String message) {
            ok = false;
        }
    }

    @Before
    public void setUp() throws Exception {
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("id", "moviefan@mailhost.example");
        user.put("password", "secret1");
        user.put("token", "token-moviefan");
        users.add(user);
        Map<String, Object> newcomer = new HashMap<String, Object>();
        newcomer.put("id", "newcomer@mailhost.example");
        newcomer.put("password", "secret2");
        newcomer.put("token", "");
        users.add(newcomer);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/services/", new UrsService(users));
        server.start();
        URSAuth.getInstance().setTest(true);
        URSAuth.getInstance().setTestIP("127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void waitFor(Object[] box) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Result login(String user, String password) throws InterruptedException {
        final Result result = new Result();
        URSAuth.getInstance().safeLogin(user, password, result);
        long end = System.currentTimeMillis() + 15000;
        while (result.ok == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the sign-in never answered", result.ok);
        return result;
    }

    private static void register() throws InterruptedException {
        URSAuth.getInstance().initMobApp(RuntimeEnvironment.getApplication(), "movie_client", "1.0");
        long end = System.currentTimeMillis() + 15000;
        while (URSAuth.getInstance().getCachedID().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void signInKeepsTheTokenAndSignOutDropsIt() throws Exception {
        register();
        assertFalse("registration gave no login id", URSAuth.getInstance().getCachedID().length() == 0);
        assertEquals("", URSAuth.getInstance().getCachedToken());

        Result result = login("moviefan@mailhost.example", "secret1");

        assertTrue(result.ok);
        assertEquals("token-moviefan", result.token);
        assertEquals("token-moviefan", URSAuth.getInstance().getCachedToken());

        URSAuth.getInstance().delCachedToken();
        assertEquals("", URSAuth.getInstance().getCachedToken());
    }

    @Test
    public void wrongPasswordStaysSignedOut() throws Exception {
        register();

        Result result = login("moviefan@mailhost.example", "wrong");

        assertFalse(result.ok);
        assertEquals("", URSAuth.getInstance().getCachedToken());
    }

    @Test
    public void anAnswerWithAnEmptyTokenStillAnswersTheSignIn() throws Exception {
        register();

        Result result = login("newcomer@mailhost.example", "secret2");

        assertTrue(result.ok);
        assertEquals("", result.token);
    }

    @Test
    public void aTicketAnswerThatIsNoJsonStillAnswersTheListener() throws Exception {
        register();
        final Integer[] code = new Integer[1];
        // The sign-in server answers the ticket call with its plain "404\nnot supported".
        URSAuth.getInstance().getTicket("device-1", "zh", new OnURSGetTicketListener() {
            public void onCompleted(int c, String ticket) {
                code[0] = c;
            }
        });
        waitFor(code);
        assertNotNull("the ticket call never answered", code[0]);
        assertFalse(code[0] == 200);
    }
}
