/*
 * Sets a received bitmap as the background drawable of the activity's background view; progress
 * updates are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.netease.movie.activities.TabMineActivity;

public final class BackgroundImageCallback implements ImageCallback {
    final TabMineActivity activity;

    public BackgroundImageCallback(final TabMineActivity tabmine) {
        this.activity = tabmine;
    }

    @Override
    public void onRecievedImage(Bitmap bitmap) {
        // Null, recycled or zero-width bitmaps are skipped, so a drawable is built only from a
        // usable image and the old background stays otherwise.
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() != 0) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            TabMineActivity.getBackgroundView(activity).setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onProgress(int i) {
    }
}
