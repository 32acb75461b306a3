package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.UserTabActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The account tab's update check against the server's minimum (4.0.0) and latest (4.8.0): a build
 * between them is offered the update, and taking it downloads the package in the app and opens
 * its installer; a build at the latest is offered nothing and told it is current.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionUpdateTest {
    private AccountEnv env;

    private UserTabActivity checkAs(String installedVersion) throws Exception {
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.versionName = installedVersion;
        env = new AccountEnv();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        UserTabActivity tab = Robolectric.buildActivity(UserTabActivity.class).setup().get();
        tab.findViewById(R.id.checkupdate_layout).performClick();
        final Dialog waiting = ShadowDialog.getLatestDialog();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return !waiting.isShowing();
            }
        });
        assertTrue(env.server.calls().contains("/movie/check_version.html"));
        return tab;
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void buildBelowTheLatestIsOfferedTheUpdateAndInstallsTheDownload() throws Exception {
        final UserTabActivity tab = checkAs("4.5.0");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        String message = ((TextView) offer.findViewById(R.id.message)).getText().toString();
        assertEquals(tab.getString(R.string.find_new_build) + "4.8.0\n1.选座页面更快\n2.影评可分享给好友", message);

        offer.findViewById(R.id.btn_confirm).performClick();
        assertFalse(offer.isShowing());
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return shadowOf(tab).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(env.server.calls().contains("/app/latest"));
        File apk = new File(install.getData().getPath());
        assertEquals(tab.getPackageName() + "_4.8.0.apk", apk.getName());
        assertEquals(tab.getFilesDir(), apk.getParentFile()); // not the shared storage, where another app could replace it
        assertEquals("placeholder package /app/latest", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void buildAtTheLatestIsOfferedNothing() throws Exception {
        UserTabActivity tab = checkAs("4.8.0");
        Dialog last = ShadowDialog.getLatestDialog();
        assertNotNull(last);
        assertFalse(last.isShowing());
        assertEquals(null, shadowOf(tab).getNextStartedActivity());
        assertEquals(tab.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());
    }
}
