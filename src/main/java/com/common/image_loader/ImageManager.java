/*
 * Supplies bitmaps for image urls from three tiers: a weak-reference memory cache, files in local
 * storage named by the url's MD5, and a network download. getImage checks them in that order and
 * answers through RequestImageListener, passing null where nothing can be produced. A url being
 * downloaded is tracked in loading, and a second caller for it is parked in waitingList until the
 * download ends. The release methods recycle cached bitmaps, which leaves those bitmaps unusable
 * for every holder.
 */
package com.common.image_loader;

import android.graphics.Bitmap;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.async_http.IResponseProgressListener;
import com.common.util.DeviceInfo;
import com.common.util.Tools;
import com.netease.movie.context.AppContext;
import com.squareup.picasso.PicassoTool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class ImageManager
{
    /**
     * onRecievedImage receives the result, which may be null. onProgress receives download
     * progress passed on from the network request.
     */
    public static interface RequestImageListener {
        public void onRecievedImage(Bitmap bitmap);
        
        public void onProgress(int progress);
    }

    /**
     * When false, downloads happen only on Wi-Fi. Memory and local files are still served without
     * Wi-Fi.
     */
    public static boolean load3g = true;
    private static long lastTime = 0;

    /**
     * Keyed by the original url. Because the references are weak, a hit can still return null once
     * the bitmap has been collected.
     */
    private static Hashtable<String, WeakReference<Bitmap>> ramCache = new Hashtable<String, WeakReference<Bitmap>>();
    /**
     * Urls with a download in flight. The stored value is only a marker.
     */
    private static Hashtable<String, String> loading = new Hashtable<String, String>();
    /**
     * Keyed by MD5 name and holds a single record per url; a later waiting caller is chained onto
     * the earlier one.
     */
    private static Hashtable<String, RequestRecord> waitingList = new Hashtable<String, RequestRecord>();

    /**
     * Recycles the cached bitmap for this url, if it is still alive, and removes its entry.
     */
    public static void releaseImage(String imgUrl)
    {
        WeakReference<Bitmap> wr = ramCache.get(imgUrl);
        Bitmap bm = wr != null ? wr.get() : null;
        if (bm != null)
        {
            bm.recycle();
        }
        ramCache.remove(imgUrl);
    }

    /**
     * Recycles every live, unrecycled cached bitmap, then empties the whole cache.
     */
    public static void releaseAllImage()
    {
        Enumeration<String> e = ramCache.keys();

        while (e.hasMoreElements())
        {
            String key = e.nextElement();

            WeakReference<Bitmap> wr = ramCache.get(key);
            Bitmap bm = wr.get();
            if (bm != null && !bm.isRecycled())
            {
                bm.recycle();
            }
        }
        ramCache.clear();
    }

    /**
     * Removes entries whose bitmap has been collected or recycled and leaves live ones in place.
     */
    public static void releaseRecycledImage()
    {
        Enumeration<String> e = ramCache.keys();

        while (e.hasMoreElements())
        {
            String key = e.nextElement();

            Bitmap bm = ramCache.get(key).get();
            if (bm == null || bm.isRecycled())
            {
                ramCache.remove(key);
            }
        }
    }

    /**
     * The class-level lock makes the cache, file and loading checks atomic with respect to other
     * getImage calls. Callbacks from the async work run outside this lock.
     */
    public synchronized static void getImage(final String imageUrl, final RequestImageListener listener)
    {
        long size;
        if (imageUrl == null)
        {
            // The listener is called here without a null check, so a caller that passes a null url
            // must also pass a listener.
            listener.onRecievedImage(null);
            return;
        }

        if (ramCache.get(imageUrl) != null)
        {
            Bitmap bp = ramCache.get(imageUrl).get();

            // A recycled bitmap is removed from the cache and handled as a miss.
            if (bp != null && bp.isRecycled())
            {
                ramCache.remove(imageUrl);
                bp = null;
            }

            if (bp != null)
            {
                if (listener != null)
                {
                    listener.onRecievedImage(bp);
                }
                return;
            }
        }
        final String name = Tools.getMD5(imageUrl);

        String fileName = name;
        size = LocalImageManager.getFileSize(fileName);

        if (size == -1)
        {
            // A size of -1 is treated as not found, so the upper-case form of the hash is tried as
            // a second file name, and a file found there is read under that name.
            fileName = name.toUpperCase(Locale.CHINA);
            size = LocalImageManager.getFileSize(fileName);
        }

        // An empty file (size 0) is treated like a missing one and falls through to the download
        // path.
        if (size != -1 && size != 0)
        {
            ImageIOReadRequest.Holder params = new ImageIOReadRequest.Holder();
            // Wraps the caller's listener so the loaded bitmap goes into the memory cache before
            // being passed on. If the file read gives null, nothing is cached and the caller gets null.
            params.listener = new RequestImageListener() {

                @Override
                public void onRecievedImage(Bitmap bitmap)
                {
                    if (bitmap != null && params != null && !Tools.isEmpty(params.url))
                    {
                        ramCache.put(params.url, new WeakReference<Bitmap>(params.bitmap));
                    }
                    if (listener != null)
                    {
                        listener.onRecievedImage(bitmap);
                    }
                }

				@Override
				public void onProgress(int progress) {
					if (listener != null) {
						listener.onProgress(progress);
					}
				}
            };
            // Set before the read starts, so the wrapper sees the url when it caches the bitmap.
            params.url = imageUrl;
            params.name = fileName;
            ImageIOReadRequest r = new ImageIOReadRequest(params);
            r.StartRequest();
        }
        else
        {
            // Only strings that start with http are downloaded. Any other string gets null.
            if (imageUrl.startsWith("http"))
            {
                if (!load3g)
                {
                    long time = System.currentTimeMillis();
                    if (time - lastTime > 3000)
                    {
                        lastTime = time;
                    }
                    // Without Wi-Fi the caller gets null at once instead of a download.
                    if (!DeviceInfo.getInstance().isWifiConnected(AppContext.getInstance().getContext()))
                    {
                        if (listener != null)
                        {
                            listener.onRecievedImage(null);
                        }
                        return;
                    }
                }
                // Already downloading: queue the listener until the running request completes
                if (loading.get(imageUrl) != null && listener != null && waitingList != null)
                {
                    // record.url holds the MD5 name, not the url. A null listener skips this
                    // branch and starts a second download of the same url.
                    final RequestRecord previous = waitingList.get(name);
                    RequestRecord record = new RequestRecord();
                    record.listener = listener;
                    if (previous != null)
                    {
                        record.listener = new RequestImageListener() {

                            @Override
                            public void onRecievedImage(Bitmap bitmap)
                            {
                                previous.listener.onRecievedImage(bitmap);
                                listener.onRecievedImage(bitmap);
                            }

                            @Override
                            public void onProgress(int progress)
                            {
                                previous.listener.onProgress(progress);
                                listener.onProgress(progress);
                            }
                        };
                    }
                    record.url = name;
                    waitingList.put(name, record);
                }
                else
                {
                    // Marked before the request starts, so concurrent calls for this url queue up
                    // instead of downloading again.
                    loading.put(imageUrl, "1");

                    ImageRequest r = new ImageRequest(imageUrl);
                    r.setProgressListener(new IResponseProgressListener()
                    {

                        @Override
                        public void onProgress(int process)
                        {
                            if (listener != null)
                            {
                                listener.onProgress(process);
                            }
                        }
                    });
                    r.StartRequest(new RequestCallback()
                        {

                            @Override
                            public void onRequestComplete(NetworkResponse response)
                            {
                                // Cleared on every outcome, so a later call can retry.
                                loading.remove(imageUrl);
                                if (response instanceof ImageResponse && response.isSuccess())
                                {
                                    ImageResponse r = (ImageResponse) response;

                                    {
                                        ByteArrayInputStream stream = null;
                                        Bitmap bt = null;
                                        try
                                        {
                                            stream = new ByteArrayInputStream(r.getData());
                                            bt = PicassoTool.decodeStream(stream);

                                            // On a successful decode the bitmap is cached by url
                                            // and the response's byte array is released.
                                            ramCache.put(imageUrl, new WeakReference<Bitmap>(bt));

                                            r.setData(null);
                                        } catch (Exception e)
                                        {
                                            // A decode error deletes the local file stored under
                                            // the url's MD5 name, and bt stays null.
                                            LocalImageManager.delImage(Tools.getMD5(imageUrl));
                                        } catch (OutOfMemoryError e)
                                        {
                                        } finally
                                        {
                                            if (stream != null)
                                            {
                                                try
                                                {
                                                    stream.close();
                                                } catch (IOException e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // The caller and any queued listener both receive the same
                                        // bitmap, which is null after a decode error or an
                                        // out-of-memory error.
                                        if (listener != null)
                                            listener.onRecievedImage(bt);

                                        if (waitingList != null && waitingList.size() > 0)
                                        {
                                            RequestRecord record = waitingList.get(name);
                                            if (record != null)
                                            {
                                                if (name.equals(record.url))
                                                {
                                                    record.listener.onRecievedImage(bt);
                                                }
                                            }
                                            waitingList.remove(name);
                                        }
                                    }
                                }
                                else
                                {
                                    // On a failed response this caller and any queued record
                                    // for the url are told, and the record is removed.
                                    if (listener != null)
                                        listener.onRecievedImage(null);
                                    RequestRecord record = waitingList.remove(name);
                                    if (record != null)
                                        record.listener.onRecievedImage(null);
                                }

                            }
                        });
                }
            }
            else
            {
                if (listener != null)
                    listener.onRecievedImage(null);
            }
        }

    }

    /**
     * Reads only from local storage under the plain MD5 name and never touches the memory cache. A
     * zero-size file is still read, unlike in getImage. When no file exists, the listener is never
     * called.
     */
    public static void getImageFromSDCard(String imageUrl, RequestImageListener listener)
    {
        String name = Tools.getMD5(imageUrl);
        long size = LocalImageManager.getFileSize(name);
        if (size != -1)
        {
            ImageIOReadRequest.Holder params = new ImageIOReadRequest.Holder();
            params.listener = listener;
            params.url = imageUrl;
            ImageIOReadRequest r = new ImageIOReadRequest(params);
            r.StartRequest();
        }
    }

    /**
     * A queued listener together with the MD5 name it is waiting for.
     */
    static class RequestRecord
    {
        RequestImageListener listener;
        String url;
    }
}
