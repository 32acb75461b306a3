/*
 * Takes a downloaded bitmap through the ImageCallback interface and uses it as the background of
 * the activity's expanded poster container. A null bitmap leaves the current background in place,
 * and progress reports are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.netease.movie.activities.MovieDetailActivity;

public final class BackgroundImageListener implements ImageCallback {

    public BackgroundImageListener(final MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecievedImage(Bitmap bitmap) {
        if (bitmap != null) {
            MovieDetailActivity.getExpandedPosterContainer(activity)
                    .setBackgroundDrawable(
                            new BitmapDrawable(bitmap));
        }
    }

    @Override
    public void onProgress(int roundedValue) {

    }

    final MovieDetailActivity activity;
}
