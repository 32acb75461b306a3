package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;

import com.netease.movie.GCMIntentService;
import com.netease.movie.R;
import com.netease.movie.activities.SettingActivity;
import com.netease.movie.activities.TabMineActivity;
import com.netease.movie.document.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The settings screen, opened from the mine tab: its notification switch silences push messages
 * and turns them on again; its version check tells a build older than the server's minimum that
 * it must update, and the update opens the new version's address; a build below the latest
 * downloads the update into the app's own files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTest {
    private AccountEnv env;

    @Before
    public void setUp() throws Exception {
        // The build installed on this device is older than the server's minimum (4.0.0).
        PackageInfo installed = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        installed.versionName = "0.9";
        env = new AccountEnv();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private SettingActivity open() {
        TabMineActivity tab = Robolectric.buildActivity(TabMineActivity.class).setup().get();
        shadowOf(tab).clearNextStartedActivities();
        tab.findViewById(R.id.settings_item).performClick();
        return AccountEnv.next(tab, SettingActivity.class);
    }

    private int pushShown(String noticeId) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("title", "新片上映");
        push.putExtra("message", "星河彼岸今日上映");
        push.putExtra("noticeId", noticeId);
        Robolectric.buildIntentService(GCMIntentService.class, push).handleIntent();
        NotificationManager manager = (NotificationManager) env.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().size();
    }

    @Test
    public void notificationSwitchSilencesPushMessages() {
        SettingActivity settings = open();
        settings.findViewById(R.id.tab_more_notify).performClick();
        assertEquals(0, pushShown("8"));

        settings.findViewById(R.id.tab_more_notify).performClick();
        assertEquals(1, pushShown("9"));
    }

    @Test
    public void buildBelowTheServersMinimumMustUpdate() throws Exception {
        final SettingActivity settings = open();
        settings.findViewById(R.id.check_version).performClick();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        assertTrue(env.server.calls().contains("/movie/check_version.html"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.custom_alert_dialog_message)).getText().toString();
        assertTrue(message, message.startsWith(settings.getString(R.string.force_update_hint) + "\n新版本：4.8.0"));

        dialog.findViewById(R.id.custom_alert_dialog_positive).performClick();
        Intent update = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://" + env.server.host() + "/app/latest", update.getDataString());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void updateIsDownloadedIntoTheAppsOwnFiles() throws Exception {
        // A build between the server's minimum and its latest is offered the update to download.
        shadowOf(env.app.getPackageManager()).getInternalMutablePackageInfo(env.app.getPackageName()).versionName = "4.1";
        AppConfig.initMetaData(env.app);
        final SettingActivity settings = open();
        settings.findViewById(R.id.check_version).performClick();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_positive).performClick();
        final Intent[] install = new Intent[1];
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                Intent next = shadowOf(settings).getNextStartedActivity();
                if (next != null) install[0] = next;
                return install[0] != null;
            }
        });
        // The package is kept where no other app can replace it before it is installed.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().getPath(), install[0].getData().getPath().startsWith(env.app.getFilesDir().getPath()));
    }
}
