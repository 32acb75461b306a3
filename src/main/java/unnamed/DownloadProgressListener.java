/*
 * Throttles download progress into messages for UpdateHandler, forwarding 0, 100 and any rise of
 * more than 10 points since the last forwarded value.
 */
package unnamed;

import android.os.Message;

final class DownloadProgressListener implements com.common.async_http.IResponseProgressListener {
    int lastProgress;
    final VersionUpdateDialog owner;

    DownloadProgressListener(VersionUpdateDialog owner) {
        this.owner = owner;
        this.lastProgress = 0;
    }


    @Override
    public final void onProgress(int progress) {
        // Example: once 11 is sent, 21 is dropped (a rise of exactly 10) and 22 is sent.
        if (progress == 0 || progress - lastProgress > 10 || progress == 100) {
            lastProgress = progress;
            Message message = Message.obtain();
            message.arg1 = progress;
            owner.progressHandler.sendMessage(message);
        }
    }
}
