/*
 * Runs on the UI thread to set a loaded bitmap as the background of the shake screen's parent view
 * and redraw it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.netease.movie.activities.shakeactivity.ShakeActivity;

final class BitmapSetRunnable implements Runnable {
    final BitmapLoadCallback owner;
    final Bitmap bitmap;

    BitmapSetRunnable(BitmapLoadCallback callback, Bitmap bitmap) {
        this.owner = callback;
        this.bitmap = bitmap;
    }

    public final void run() {
        // A null or recycled bitmap is skipped, as drawing a recycled bitmap throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            ShakeActivity.getShakeParent(owner.activity).setBackgroundDrawable(new BitmapDrawable(bitmap));
            ShakeActivity.getShakeParent(owner.activity).invalidate();
        }
    }
}
