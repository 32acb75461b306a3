/*
 * Carries a URL, its callback and the bitmap that ImageLoadTask fills in.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ImageRequest {
    Bitmap bitmap;
    ImageCallback callback;
    String url;
}
