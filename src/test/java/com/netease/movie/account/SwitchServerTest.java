package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.widget.EditText;

import com.netease.movie.R;
import com.netease.movie.activities.SwichServerActivity;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.requests.NTESMovieRequestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The switch-server screen, opened as the system opens it: it shows the server the app talks to,
 * and a custom server is kept in the app's server setting before the app exits to restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchServerTest {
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
    public void customServerIsKeptForTheNextStart() {
        SwichServerActivity screen = Robolectric.buildActivity(SwichServerActivity.class).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.customServerInput);
        assertEquals(NTESMovieRequestData.BASE_URL, input.getText().toString());

        input.setText("127.0.0.1:1");
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            screen.findViewById(R.id.customServerButton).performClick();
            fail("the screen did not exit the app");
        } catch (ExitTrap.Exited e) {
            // the screen ends the process so that the setting takes effect at the next start
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("127.0.0.1:1", new AppPreferences(env.app).getHost());
    }

    /** Turns System.exit into an exception the test can catch. */
    static final class ExitTrap extends SecurityManager {
        static final class Exited extends SecurityException {
        }

        @Override
        public void checkExit(int status) {
            throw new Exited();
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkPermission(java.security.Permission perm, Object context) {
        }
    }
}
