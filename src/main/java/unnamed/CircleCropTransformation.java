package unnamed;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops to a circle whose radius is half the bitmap width.
 */
public final class CircleCropTransformation implements Transformation {

    @Override
    public final Bitmap transform(Bitmap bitmap) {
        int radius = bitmap.getWidth() / 2;
        Bitmap circle = ImageUtils.toCircle(radius, bitmap);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (circle != bitmap) {
            bitmap.recycle();
        }
        return circle;
    }

    @Override
    public final String key() {
        return "circle()";
    }
}
