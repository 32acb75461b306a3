/*
 * An image-loader target that paints the loaded image as a view's background rather than as an
 * image source, so any view, not just an ImageView, can receive the banner picture.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

final class BannerBackgroundTarget extends ViewAware {
    final BannerImageAdapter adapter;

    BannerBackgroundTarget(BannerImageAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    @Override
    protected final void setImageDrawableInto(Drawable drawable, View view) {
        view.setBackgroundDrawable(drawable);
    }

    @Override
    protected final void setImageBitmapInto(Bitmap bitmap, View view) {
        // Bitmaps are wrapped using the activity's resources so the drawable gets the screen
        // density; this requires the adapter's fragment to still have an activity.
        view.setBackgroundDrawable(new BitmapDrawable(adapter.fragment.getActivity().getResources(), bitmap));
    }
}
