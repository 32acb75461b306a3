/*
 * Handles the confirm button of the optional update dialog by starting an in-app APK download with
 * a progress notification, or by opening the download address in another app. The in-app path
 * needs a mounted SD card and a notification that posts without error. It stores the notification
 * manager, builder and id on the shared VersionUpdateDialog so the progress and completion
 * listeners can update that same notification later. The dialog is dismissed at the end.
 */
package unnamed;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.netease.movie.R;
import com.netease.movie.requests.CheckVersionRequest;

import java.util.Calendar;

final class DownloadClickListener implements View.OnClickListener {
    final VersionUpdateDialog owner;
    final CheckVersionRequest.VersionCheckResponse response;
    final Dialog dialog;

    DownloadClickListener(VersionUpdateDialog owner, CheckVersionRequest.VersionCheckResponse response, Dialog dialog) {
        this.owner = owner;
        this.response = response;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // With no download address nothing is started and the dialog is only dismissed.
        if (!StringUtils.isEmpty(response.getWapUrl())) {
            boolean usedAppDownload = false;
            // Without a mounted SD card the download is handed to whatever app handles the
            // address.
            if (!DeviceStatus.isSdCardMounted()) {
                owner.openUrl(response.getWapUrl());
            } else {
                try {
                    long when = Calendar.getInstance().getTimeInMillis();
                    owner.notificationManager = (NotificationManager) owner.activity.getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    Bitmap largeBitmap = BitmapFactory.decodeResource(owner.activity.getResources(), R.drawable.icon_notification_big);
                    Intent i = new Intent();
                    // The content intent starts as an empty Intent; UpdateHandler swaps in an
                    // install intent once the file is ready.
                    PendingIntent pi = PendingIntent.getActivity(owner.activity, 0, i, 0);
                    // The progress bar starts indeterminate, and messages from
                    // DownloadProgressListener later make it determinate.
                    owner.notificationBuilder = new NotificationCompat.Builder(owner.activity.getApplicationContext())
                            .setWhen(when)
                            .setContentText("正在下载最新版本...")
                            .setContentTitle("版本更新")
                            .setSmallIcon(R.drawable.icon_yes)
                            .setTicker("正在更新，请稍后...")
                            .setLargeIcon(largeBitmap)
                            .setDefaults(Notification.DEFAULT_LIGHTS)
                            .setContentIntent(pi)
                            .setProgress(100, 0, true);
                    Notification note = owner.notificationBuilder.build();
                    int versionNumber = 0;
                    try {
                        // Example: version "3.2" parses to 3.2 and ceil gives 4, so the id is
                        // 163167; an unparsable version gives 0 and the id 163163.
                        versionNumber = (int) Math.ceil(StringUtils.parseFloat(response.getVersion()));
                    } catch (Exception ignored) {
                    }
                    owner.notificationId = 163163 + versionNumber;
                    owner.notificationManager.notify(owner.notificationId, note);
                    usedAppDownload = true;
                } catch (IllegalArgumentException ex) {
                } catch (Exception ex) {
                }
                // usedAppDownload becomes true only after the notification posts, so any failure
                // above falls back to opening the address.
                if (usedAppDownload) {
                    ToastUtil.showLongToast(owner.activity, "开始下载更新...");
                    ApkDownloadRequest request = new ApkDownloadRequest(owner, response);
                    request.StartRequest(new DownloadCompleteListener(owner));
                    request.setProgressListener(new DownloadProgressListener(owner));
                } else
                    owner.openUrl(response.getWapUrl());
            }
        }

        dialog.dismiss();
    }
}
