/*
 * Receives the APK download result. On success it records the file on the shared
 * VersionUpdateDialog, shows a toast, opens the system installer and reports 100% to the progress
 * handler; on failure it removes the download notification.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

final class DownloadCompleteListener implements RequestCallback {
    final VersionUpdateDialog owner;

    DownloadCompleteListener(VersionUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        if (response != null && response.isSuccess() && response instanceof ApkDownloadResult) {
            ApkDownloadResult downloadResponse = (ApkDownloadResult) response;
            if (downloadResponse.getApkFile() != null) {
                // This must be set before the 100% message below, because UpdateHandler switches
                // to the install state only when apkFile is non-null.
                owner.apkFile = downloadResponse.getApkFile();

                String text = "下载完成";
                Toast.makeText(MovieDataManager.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();

                Intent install = new Intent();
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(downloadResponse.apkFile);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                owner.activity.startActivity(install);

                Message message = Message.obtain();
                message.arg1 = 100;
                owner.progressHandler.sendMessage(message);
            }
        } else {
            try {
                // A zero id means DownloadClickListener never posted a notification.
                if (owner.notificationManager != null && owner.notificationId != 0)
                    owner.notificationManager.cancel(owner.notificationId);
            } catch (Exception ignored) {
            }
        }
    }
}
