package com.netease.movie.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.netease.movie.context.AppContext;
import com.netease.movie.document.AppConfig;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.server.TicketServer;
import com.netease.urs.auth.URSAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountManager;
import unnamed.MovieDataManager;

/**
 * What the host does for the account tests: the ticket server replacement on the loopback, the
 * app's server setting pointed at it, the app's data and the URS sign-in readied as the
 * application does at its start.
 */
final class AccountEnv {
    interface Check {
        boolean done();
    }

    final TicketServer server;
    final Application app;
    private final String defaultBaseUrl = NTESMovieRequestData.BASE_URL;

    AccountEnv() throws Exception {
        server = TicketServer.start();
        app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).saveHost(server.host());
        AppContext.getInstance().setContext(app);
        MovieDataManager.getInstance().init(app);
        URSAuth.getInstance().setTest(true);
        URSAuth.getInstance().setTestIP(server.host());
        AccountManager.getInstance().init(app, "movie_client", AppConfig.VERSION);
        waitFor(new Check() {
            public boolean done() {
                return URSAuth.getInstance().getCachedID().length() > 0;
            }
        });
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

    /** The screen the given one started last, opened as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
