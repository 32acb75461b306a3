/*
 * Receives a loaded background image and hands it to the UI thread, since views can only be
 * changed there; progress reports are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.activities.shakeactivity.ShakeActivity;

public final class BitmapLoadCallback implements ImageCallback {
    final ShakeActivity activity;

    public BitmapLoadCallback(ShakeActivity context) {
        this.activity = context;
    }

    public final void onRecievedImage(Bitmap bitmap) {
        this.activity.runOnUiThread(new BitmapSetRunnable(this, bitmap));
    }

    public final void onProgress(final int progress) {

    }
}
