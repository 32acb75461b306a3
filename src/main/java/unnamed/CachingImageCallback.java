/*
 * Wraps a caller's ImageCallback for a load from the file cache. It stores the loaded bitmap in
 * CachingImageLoader's weak memory cache and then forwards it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

final class CachingImageCallback implements ImageCallback {
    final ImageCallback callback;
    final ImageRequest request;

    CachingImageCallback(ImageRequest imageRequest, ImageCallback imageCallback) {
        this.request = imageRequest;
        this.callback = imageCallback;
    }

    @Override
    public final void onRecievedImage(Bitmap bitmap) {
        if (!(this.request == null || StringUtils.isEmpty(this.request.url))) {
            // Caches request.bitmap, not the argument; ImageDeliverTask passes that same field,
            // which may be null.
            CachingImageLoader.bitmapCache.put(this.request.url, new WeakReference(this.request.bitmap));
        }
        // A null bitmap is not forwarded, so the caller hears nothing when the cached file fails
        // to load.
        if (bitmap != null && this.callback != null) {
            this.callback.onRecievedImage(bitmap);
        }
    }

    @Override
    public final void onProgress(int progress) {
        if (this.callback != null) {
            this.callback.onProgress(progress);
        }
    }
}
