package com.netease.movie.tickets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.movie.context.AppContext;
import com.netease.movie.document.AppConfig;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.server.TicketServer;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSLoginListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.RuntimeEnvironment;

import unnamed.AccountManager;
import unnamed.MovieDataManager;

/**
 * What the host does for these tests: the ticket server replacement on the loopback, the app's
 * server setting pointed at it, the app's data and the URS sign-in readied as the application
 * does at its start.
 */
final class MyTicketsEnv {
    interface Check {
        boolean done();
    }

    final TicketServer server;
    final Application app;

    MyTicketsEnv() throws Exception {
        server = TicketServer.start();
        app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).saveHost(server.host());
        AppContext.getInstance().setContext(app);
        MovieDataManager.getInstance().init(app);
        // The image loader, as the application starts it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        URSAuth.getInstance().setTest(true);
        URSAuth.getInstance().setTestIP(server.host());
        AccountManager.getInstance().init(app, "movie_client", AppConfig.VERSION);
        waitFor(new Check() {
            public boolean done() {
                return URSAuth.getInstance().getCachedID().length() > 0;
            }
        });
    }

    /** Signs in through the URS sign-in, as the login screen does. */
    void signIn(String user, String password) throws InterruptedException {
        URSAuth.getInstance().safeLogin(user, password, new OnURSLoginListener() {
            public void onLoginSuccess(String token, String username, String body) {
            }

            public void onLoginFailed(int code, String message) {
            }
        });
        waitFor(new Check() {
            public boolean done() {
                return URSAuth.getInstance().getCachedToken().length() > 0;
            }
        });
    }

    /** Whether the app has called the server's page of that name. */
    boolean called(String name) {
        for (String path : server.calls()) {
            if (path.endsWith("/" + name + ".html") || path.endsWith("/" + name)) {
                return true;
            }
        }
        return false;
    }

    void stop() {
        NTESMovieRequestData.setHost(NTESMovieRequestData.DEFAULT_HOST);
        server.stop();
    }

    static void waitFor(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", check.done());
    }
}
