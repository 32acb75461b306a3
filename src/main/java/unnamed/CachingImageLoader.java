/*
 * Loads images by URL through three tiers: a weak in-memory bitmap cache, a file cache keyed by
 * StringUtils.toCacheName, and an HTTP download. Calls are synchronized on the class. A request
 * for a URL already downloading is queued in callbackCache. CachingImageDownloadCallback answers
 * those queued requests and clears pendingUrls. Cached files are read on a background pool by
 * ImageLoadTask, and the result returns through CachingImageCallback.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Locale;

public final class CachingImageLoader {
    /**
     * When false, downloads proceed only while Wi-Fi is connected; otherwise the caller gets null
     * at once.
     */
    public static boolean downloadEnabled = true;
    private static long lastRequestTime = 0;
    static Hashtable<String, WeakReference<Bitmap>> bitmapCache = new Hashtable();
    static Hashtable<String, PendingCallback> callbackCache = new Hashtable();
    static Hashtable<String, String> pendingUrls = new Hashtable();

    public static synchronized void load(String url, final ImageCallback callback) {
        // A null URL and a memory-cache hit call callback without checking it, so those paths need
        // a non-null callback.
        if (url == null) {
            callback.onRecievedImage(null);
            return;
        }
        if (bitmapCache.get(url) != null) {
            Bitmap bitmap = bitmapCache.get(url).get();
            // A recycled bitmap can no longer be drawn, so its entry is dropped and the load falls
            // through to disk or network.
            if (bitmap != null && bitmap.isRecycled()) {
                bitmapCache.remove(url);
                bitmap = null;
            }
            if (bitmap != null) {
                callback.onRecievedImage(bitmap);
                return;
            }
        }
        String cacheName = StringUtils.toCacheName(url);
        long fileSize = MovieFileCache.fileSize(cacheName);
        // Retries with an upper-cased name when no file is found; a size of -1 means the file is
        // missing.
        if (fileSize == -1) {
            fileSize = MovieFileCache.fileSize(cacheName.toUpperCase(Locale.CHINA));
        }
        // An empty file counts as missing, so a zero-byte earlier download is fetched again.
        if (fileSize == -1 || fileSize == 0) {
            // Only URLs starting with "http" are downloaded; any other URL without a cached file
            // gets null.
            if (url.startsWith("http")) {
                if (!downloadEnabled) {
                    long timeNow = System.currentTimeMillis();
                    if (timeNow - lastRequestTime > 3000) {
                        lastRequestTime = timeNow;
                    }
                    if (!DeviceStatus.getInstance().isWifiConnected(MovieDataManager.getInstance().getContext())) {
                        if (callback != null) {
                            callback.onRecievedImage(null);
                        }
                        return;
                    }
                }
                // A download for this URL is already running: queue the callback with any already waiting.
                if (pendingUrls.get(url) != null && callback != null && callbackCache != null) {
                    PendingCallback cb = new PendingCallback();
                    cb.callback = callback;
                    cb.cacheName = cacheName;
                    cb.next = callbackCache.get(cacheName);
                    callbackCache.put(cacheName, cb);
                } else {
                    // Marks the URL as in flight; CachingImageDownloadCallback removes the mark when the
                    // request completes.
                    pendingUrls.put(url, "1");
                    ImageHttpTask task = new ImageHttpTask(url);
                    task.setProgressListener(new ProgressAdapter(callback));
                    task.StartRequest(new CachingImageDownloadCallback(url, callback, cacheName));
                }
            } else if (callback != null) {
                callback.onRecievedImage(null);
            }
        } else if (fileSize != -1 && fileSize != 0) {
            ImageRequest request = new ImageRequest();
            request.callback = new CachingImageCallback(request, callback);
            request.url = url;
            new ImageLoadTask(request).execute();
        }
    }
}
