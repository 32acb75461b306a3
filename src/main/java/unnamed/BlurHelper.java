package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Blurs a picture by shrinking it to an eighth and drawing it back at its size with filtering.
 */
public final class BlurHelper {
    private static final int FACTOR = 8;

    private BlurHelper() {
    }

    public static Bitmap blur(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = Math.max(1, bitmap.getWidth() / FACTOR);
        int h = Math.max(1, bitmap.getHeight() / FACTOR);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /** Sets the blurred picture as the view's background. */
    public static void blurToBackground(Bitmap bitmap, View view) {
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), blur(bitmap)));
    }
}
