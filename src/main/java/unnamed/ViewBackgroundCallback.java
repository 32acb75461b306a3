package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;

/**
 * Target that sets a loaded resource id as the background of the given view; bitmap results and
 * failures are ignored.
 */
final class ViewBackgroundCallback extends ImageTarget {
    /**
     * The instance of the actual element which owns this property.
     */
    final LineElement element;

    /**
     * The actual view.
     */
    final View view;

    /**
     * Simple constructor which receives the instance of the line element.
     *
     * @param linline The actual line instance.
     * @param view The actual view.
     */
    ViewBackgroundCallback(LineElement linline, View view) {
        this.element = linline;
        this.view = view;
    }

    @Override
    public final void onResourceLoaded(int drawable) {
        // Uses the view captured at bind time, not a lookup through the element.
        this.view.setBackgroundResource(drawable);
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {}

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {}

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {}

}
