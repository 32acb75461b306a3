package com.netease.movie.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/**
 * My collection, in the app as it starts: nobody is signed in, so the screen asks for a sign-in
 * first (the login screen, for signing in only) and loads nothing before it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {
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
    public void signedOutUserIsAskedToSignInFirst() {
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("is_only_login", false));
        for (String call : server.calls()) {
            assertTrue(call, !call.contains("article_collection"));
        }
    }
}
