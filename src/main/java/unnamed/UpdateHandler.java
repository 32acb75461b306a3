/*
 * Applies download progress messages to the shared download notification, where arg1 carries a
 * percentage from DownloadProgressListener or 100 from DownloadCompleteListener. Once progress
 * reaches 100 and the APK file is known, tapping the notification opens the installer and the
 * notification clears itself. Messages that arrive before DownloadClickListener has created the
 * builder are ignored.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
    final VersionUpdateDialog owner;

    UpdateHandler(VersionUpdateDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int progress = msg.arg1;
        if (owner.notificationBuilder != null) {
            owner.notificationBuilder
                    .setContentText("正在下载最新版本...   " + progress + "%");
            // Only DownloadCompleteListener sets apkFile, so a 100 from the progress listener
            // alone keeps the downloading text.
            if (progress >= 100 && owner.apkFile != null) {
                owner.notificationBuilder
                        .setContentText("下载完成,点击安装");
                owner.notificationBuilder
                        .setAutoCancel(true);
                Intent notificationIntent = new Intent();
                PendingIntent pendingIntent = null;

                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(owner.apkFile);
                notificationIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(owner.activity, 0, notificationIntent, 0);
                // Cancelling the token first makes the second getActivity call create a new one
                // instead of returning an existing matching token.
                pendingIntent.cancel();
                pendingIntent = PendingIntent.getActivity(owner.activity, 0, notificationIntent, 0);

                owner.notificationBuilder.setContentIntent(pendingIntent);
            }
            owner.notificationBuilder.setProgress(100, progress, false);
            owner.notificationManager.notify(owner.notificationId, owner.notificationBuilder.build());
        }
    }
}
