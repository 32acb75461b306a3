package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

/**
 * Target that applies a loaded resource id as the label background; bitmap callbacks are ignored.
 */
final class BackgroundLoadCallback extends ImageTarget {
    /**
     * The instance of the actual element which owns this property.
     */
    final TextLabelElement element;

    /**
     * Simple constructor which receives the instance of the text label element.
     *
     * @param loabel The actual label instance.
     */
    BackgroundLoadCallback(TextLabelElement loabel) {
        this.element = loabel;
    }

    @Override
    public final void onResourceLoaded(int drawable) {
        // Assumes the label's view is already bound when loading finishes.
        this.element.textView.setBackgroundResource(drawable);
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {}

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {}

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {}

}
