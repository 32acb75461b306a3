/*
 * ImageAware wrapper that makes the image loader put its result into a view's background instead
 * of an ImageView's source; MoviePagerListener uses it for the large-mode view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

final class MovieBackgroundView extends ViewAware {
    final MoviePagerListener owner;

    MovieBackgroundView(final MoviePagerListener moviepagerlistener, final View view) {
        super(view);
        owner = moviepagerlistener;
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        view.setBackgroundDrawable(drawable);
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        // The bitmap is wrapped with the owner activity's resources, so the drawable takes the
        // screen's density.
        view.setBackgroundDrawable(new BitmapDrawable(owner.activity.getResources(), bitmap));
    }
}
