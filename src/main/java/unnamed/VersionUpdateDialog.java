/*
 * Holds the shared state of the version-update flow and decides which update prompt to show. The
 * dialog callbacks, click listeners and download listeners read and write its activity,
 * notification and downloaded-file fields. checkVersion compares the response's minimum and latest
 * versions with AppConfig.VERSION and dispatches to a DialogUpdateCallback. The constructor reads
 * a channel value from the manifest metadata to turn off in-app downloading for one channel.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.netease.movie.document.AppConfig;
import com.netease.movie.document.Version;
import com.netease.movie.requests.CheckVersionRequest;

import java.io.File;

public final class VersionUpdateDialog {

    Activity activity;
    /**
     * Set by DownloadCompleteListener once the APK is saved; UpdateHandler needs it to offer
     * installation.
     */
    File apkFile;

    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Stays zero until DownloadClickListener posts a notification; DownloadCompleteListener relies
     * on that when deciding whether to cancel one.
     */
    int notificationId;

    /**
     * 是否允许在app内自动更新
     */
    boolean inAppUpdateEnabled = true;


    public VersionUpdateDialog(Activity activity) {
        this.activity = activity;
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Missing metaData throws NullPointerException, which is caught, so in-app updates
            // stay enabled.
            if (appInfo != null && "samsung".equals(appInfo.metaData.getString("Channel"))) {
                inAppUpdateEnabled = false;
                LevelLog.debugObject(this, "channel is samsung!");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final void checkVersion(CheckVersionRequest.VersionCheckResponse response, boolean forceShowDialog) {
        VersionUpdateCallback callback = new DialogUpdateCallback(this, response);

        // The checks run in order: no latest version; then a minimum above the current version,
        // which forces the update; then a newer latest version, which offers it; otherwise the app
        // is current. A true forceShowDialog only suppresses the no-new-version toast and never
        // forces a dialog.
        if (response != null) {
            Version minVersion = response.createMinVersion();
            Version newVersion = response.createLastestVersion();
            Version currentVersion = new Version(AppConfig.VERSION);

            if (newVersion == null) {
                if (!forceShowDialog)
                    callback.showNoNewVersionToast();
            } else if (minVersion != null && Version.CompareVersion(minVersion, currentVersion) > 0) {
                //有新版本且必须强制更新
                callback.showForceUpdateDialog();
            } else if (Version.CompareVersion(newVersion, currentVersion) > 0) {
                callback.showUpdateDialog();
            } else if (Version.CompareVersion(newVersion, currentVersion) <= 0 && !forceShowDialog) {
                callback.showNoNewVersionToast();
            }
        }
    }

    /**
     * Splits the notes on "|" and numbers each item unless it already starts with its number or is
     * the only item. For example, "Fix crash|2.Faster" gives "1.Fix crash" and "2.Faster" on
     * separate lines, with no trailing newline.
     */
    public static String formatUpdateDescription(CheckVersionRequest.VersionCheckResponse response) {
        String result = "";
        if (response != null) {
            String versionDesc = response.getNewVersionDesc();
            String[] versionDescList = null;
            if (!StringUtils.isEmpty(versionDesc))
                versionDescList = versionDesc.split("\\|");

            if (versionDescList != null && versionDescList.length > 0) {
                int index = 0;
                for (String item : versionDescList) {
                    index++;
                    if (item.startsWith("" + index) || versionDescList.length == 1)
                        result += item + "\n";
                    else
                        result += index + "." + item + "\n";

                }
                if (result.endsWith("\n"))
                    result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }


    final void openUrl(String wapUrl) {
        Uri uri = Uri.parse(wapUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(it);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final String getString(int resId) {
        return activity.getString(resId);
    }

    /**
     * Built with the no-argument Handler constructor during field initialization, so
     * VersionUpdateDialog must be created on a thread with a Looper, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new UpdateHandler(this);

}
