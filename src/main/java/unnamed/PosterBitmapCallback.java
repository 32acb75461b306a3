package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.activities.TabMoviesActivity;

public final class PosterBitmapCallback implements OnBitmapLoaded {
    final TabMoviesActivity activity;

    public PosterBitmapCallback(final TabMoviesActivity tabmovies) {
        this.activity = tabmovies;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageLoadInfo imageloadinfo) {
        // The loaded bitmap goes straight to the activity, which fades out the old background with
        // it.
        TabMoviesActivity.fadeOutBackground(activity, bitmap);
    }
}
