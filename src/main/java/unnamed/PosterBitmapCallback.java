/*
 * BitmapDisplayer that, instead of drawing into its target, hands each loaded bitmap to
 * TabMoviesActivity.fadeOutBackground; the ImageAware target and the load source are ignored here.
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.activities.TabMoviesActivity;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class PosterBitmapCallback implements BitmapDisplayer {
    final TabMoviesActivity activity;

    public PosterBitmapCallback(final TabMoviesActivity tabmovies) {
        this.activity = tabmovies;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        TabMoviesActivity.fadeOutBackground(activity, bitmap);
    }
}
