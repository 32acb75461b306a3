package com.netease.movie.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.netease.movie.R;
import com.netease.movie.activities.UserTabActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.MovieFileCache;

/**
 * The account tab clears the cache the way the more tab does: it asks first, and on yes empties
 * the app's file folder off the UI thread and reports when done; on no it leaves the folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTabClearCacheTest {
    private AccountEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AccountEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static File cachedFile() throws Exception {
        File dir = new File(MovieFileCache.movieDir);
        dir.mkdirs();
        File file = new File(dir, "poster.cache");
        FileOutputStream out = new FileOutputStream(file);
        out.write(1);
        out.close();
        return file;
    }

    private static UserTabActivity tabAskingToClear() {
        UserTabActivity tab = Robolectric.buildActivity(UserTabActivity.class).setup().get();
        tab.findViewById(R.id.clear_cache_layout).performClick();
        return tab;
    }

    @Test
    public void yesEmptiesTheCacheAndReports() throws Exception {
        File file = cachedFile();
        tabAskingToClear();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.custom_alert_dialog_positive).performClick();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return "清除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(file.exists());
    }

    @Test
    public void noLeavesTheCache() throws Exception {
        File file = cachedFile();
        tabAskingToClear();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.custom_alert_dialog_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertTrue(file.exists());
    }
}
