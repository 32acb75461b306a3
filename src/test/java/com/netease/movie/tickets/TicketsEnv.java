package com.netease.movie.tickets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.movie.context.AppContext;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.server.TicketServer;

import org.robolectric.RuntimeEnvironment;

import unnamed.MovieDataManager;

/**
 * What the host does for these tests: the ticket server replacement on the loopback and the app's
 * server setting pointed at it, the app's data readied as the application does at its start.
 */
final class TicketsEnv {
    interface Check {
        boolean done();
    }

    final TicketServer server;
    final Application app;

    TicketsEnv() throws Exception {
        server = TicketServer.start();
        app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).saveHost(server.host());
        NTESMovieRequestData.setHost(server.host());
        AppContext.getInstance().setContext(app);
        MovieDataManager.getInstance().init(app);
    }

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

    /** The first view under root showing that text, as a user finds a button by its label. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
