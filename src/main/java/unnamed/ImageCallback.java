/*
 * Receives download progress as a percentage and the final bitmap, which can be null on failure.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onProgress(int i);

    void onRecievedImage(Bitmap bitmap);
}
