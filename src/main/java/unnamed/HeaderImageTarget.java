/*
 * Picasso Target that puts a loaded bitmap into the activity's poster image. The prepare and
 * failure callbacks do nothing, so a failed load leaves the poster image showing whatever it
 * already had.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.netease.movie.activities.MovieDetailActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class HeaderImageTarget implements Target {

    public HeaderImageTarget(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepareLoad(Drawable paramDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom paramLoadedFrom) {
        MovieDetailActivity.getPosterImage(activity).setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable paramDrawable) {

    }

    final MovieDetailActivity activity;
}
