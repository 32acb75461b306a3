/*
 * Finishes an image download started by CachingImageLoader. It clears the URL's in-flight mark and
 * decodes the bytes into a bitmap. It caches that bitmap weakly in memory and hands it to the
 * first caller, then to each callback queued under the same cache key. A failed or non-image
 * response gives the first caller null and leaves queued callbacks in place.
 */
package unnamed;

import android.graphics.Bitmap;

import com.squareup.picasso.PicassoTool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

final class CachingImageDownloadCallback implements RequestCallback {
    final ImageCallback callback;
    final String cacheKey;
    final String url;

    CachingImageDownloadCallback(String url, ImageCallback imageCallback, String cacheKey) {
        this.url = url;
        this.callback = imageCallback;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        ByteArrayInputStream bin = null;
        Bitmap bm = null;
        // Cleared first, so a later load of this URL starts a new download instead of queueing
        // behind one that has already ended.
        CachingImageLoader.pendingUrls.remove(this.url);
        if ((networkResponse instanceof ImageResponse) && networkResponse.isSuccess()) {
            ImageResponse resp = (ImageResponse) networkResponse;
            // Without a first callback nothing is decoded or delivered, and callbacks queued for
            // this key remain in callbackCache.
            if (this.callback != null) {
                try {
                    bin = new ByteArrayInputStream(resp.getBytes());
                    bm = PicassoTool.decodeStream(bin);
                    CachingImageLoader.bitmapCache.put(this.url, new WeakReference(bm));
                    // Drops the byte array once decoded, so only the bitmap stays referenced.
                    resp.setBytes(null);
                    try {
                        bin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (OutOfMemoryError outOfMemory) {
                    if (bin != null) {
                        try {
                            bin.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                } catch (Exception decodeError) {
                    if (bin != null) {
                        try {
                            bin.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    // A decode failure deletes the file-cache copy, so the next load finds no file
                    // and downloads again rather than rereading bad bytes.
                    MovieFileCache.deleteFile(StringUtils.toCacheName(this.url));
                } catch (Throwable th) {
                    if (bin != null) {
                        try {
                            bin.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    throw th;
                }
                // Also reached after a decode or memory error, in which case the callbacks receive
                // whatever bm holds, usually null.
                this.callback.onRecievedImage(bm);
                if (CachingImageLoader.callbackCache != null && CachingImageLoader.callbackCache.size() > 0) {
                    PendingCallback cacheCb = CachingImageLoader.callbackCache.get(this.cacheKey);
                    // Each entry must name this cache key, since entries are stored under it.
                    for (; cacheCb != null && this.cacheKey.equals(cacheCb.cacheName); cacheCb = cacheCb.next) {
                        cacheCb.callback.onRecievedImage(bm);
                    }
                    // The waiting entries are removed whether or not they were notified.
                    CachingImageLoader.callbackCache.remove(this.cacheKey);
                }
            }
        } else if (this.callback != null) {
            this.callback.onRecievedImage(null);
        }
    }
}
