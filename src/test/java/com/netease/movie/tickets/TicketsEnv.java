package com.netease.movie.tickets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.TabCinemaActivity;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.UserInfo;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.server.TicketServer;
import com.netease.urs.auth.URSAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import unnamed.AccountManager;
import unnamed.MovieDataManager;

/**
 * What the host does for these tests: the ticket server replacement on the loopback and the app's
 * server setting pointed at it, the app's data readied as the application does at its start.
 */
public final class TicketsEnv {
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
        // A returning user's city, as the city screen keeps it; with none, the app takes the first city
        // of the list an earlier test in this JVM left loaded (鞍山, with no cinemas).
        MovieDataManager.getInstance().getUserInfo().setCity("北京市");
    }

    boolean called(String name) {
        for (String path : server.calls()) {
            if (path.endsWith("/" + name + ".html") || path.endsWith("/" + name)) {
                return true;
            }
        }
        return false;
    }

    /** Signs moviefan in through the login screen, the URS sign-in readied as at the app's start. */
    void signIn() throws InterruptedException {
        URSAuth.getInstance().setTest(true);
        URSAuth.getInstance().setTestIP(server.host());
        AccountManager.getInstance().init(app, "movie_client", AppConfig.VERSION);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return URSAuth.getInstance().getCachedID().length() > 0;
            }
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("is_only_login", true)).setup().get();
        ((AutoCompleteTextView) login.findViewById(R.id.user_account)).setText("moviefan@mailhost.example");
        ((EditText) login.findViewById(R.id.user_password)).setText("movie123");
        login.findViewById(R.id.btnLogin).performClick();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                UserInfo user = AppContext.getInstance().getUserInfo();
                return user.getLoginStatus() && user.getNickName() != null && user.getNickName().length() > 0;
            }
        });
    }

    /** The next screen that from starts, once it starts one. */
    static Intent nextStarted(final Activity from) throws InterruptedException {
        final Intent[] next = new Intent[1];
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                if (next[0] == null) {
                    next[0] = shadowOf(from).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** As a user opens a cinema: the cinemas tab, once it lists the city's cinemas, and its first cinema; the detail screen it starts. */
    static Intent firstCinemaFromTheTab() throws InterruptedException {
        TabCinemaActivity tab = Robolectric.buildActivity(TabCinemaActivity.class).setup().get();
        final TabTicketsCinemaFragment cinemas = (TabTicketsCinemaFragment) tab.getSupportFragmentManager()
                .findFragmentById(R.id.cinema_fragment);
        waitFor(new Check() {
            public boolean done() {
                return TabTicketsCinemaFragment.getAdapter(cinemas).getCinemas().size() > 0;
            }
        });
        ListView list = TabTicketsCinemaFragment.getCinemaListView(cinemas);
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        return nextStarted(tab);
    }

    /** Taps view where it is drawn in its window, the page scrolled to it first, as a finger does. */
    public static void tap(View view) {
        touch(view);
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
    }

    /** The touch of a tap on view where it is drawn, the page scrolled to it first; the clock left where it is. */
    static void touch(View view) {
        int[] at = new int[2];
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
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
