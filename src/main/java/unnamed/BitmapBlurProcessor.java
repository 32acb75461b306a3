/*
 * Image-loader processing step that replaces each bitmap it is given with the result of
 * BlurHelper.blur; the stored activity plays no part in processing.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import com.netease.movie.activities.TabMoviesActivity;

public final class BitmapBlurProcessor implements BitmapProcessor {
    final TabMoviesActivity activity;

    public BitmapBlurProcessor(final TabMoviesActivity tabmovies) {
        this.activity = tabmovies;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return BlurHelper.blur(bitmap);
    }
}
