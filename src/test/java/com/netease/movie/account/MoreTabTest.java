package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.TabMoreAvtivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The more tab: signed out, its account row opens the login screen; clearing the cache asks first
 * and reports when done; the update check asks the server for the current version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreTabTest {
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
    public void accountRowOpensTheLoginScreen() {
        TabMoreAvtivity tab = Robolectric.buildActivity(TabMoreAvtivity.class).setup().get();
        tab.findViewById(R.id.login_item).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheAsksAndReports() throws Exception {
        TabMoreAvtivity tab = Robolectric.buildActivity(TabMoreAvtivity.class).setup().get();
        tab.findViewById(R.id.clear_cache_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return "清除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void updateCheckAsksTheServer() throws Exception {
        TabMoreAvtivity tab = Robolectric.buildActivity(TabMoreAvtivity.class).setup().get();
        tab.findViewById(R.id.checkupdate_layout).performClick();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return env.server.calls().contains("/movie/check_version.html");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(env.server.calls().contains("/movie/check_version.html"));
    }
}
