/*
 * Loads a bitmap from local storage on a ThreadPool worker and hands it to a listener through a
 * Handler. The Handler is created while the object is constructed, so the constructing thread
 * needs a Looper, and the callback runs on that thread.
 */
package com.common.image_loader;

import android.graphics.Bitmap;
import android.os.Handler;

import com.common.push.async_http.ThreadPool;
import com.common.util.Tools;

public class ImageIOReadRequest implements Runnable
{
    /**
     * Carries the url in and the loaded bitmap back out. The worker thread and the posted callback
     * both share it.
     */
    public static class Holder
    {
        String url;
        /** The local file name to read; null reads the MD5 of the url. */
        String name;
        Bitmap bitmap;
        ImageManager.RequestImageListener listener;

    }

    private String url;
    private Holder holder;
    private Handler hanlder = new Handler();

    public ImageIOReadRequest(Holder holder)
    {
        this.url = holder.url;
        this.holder = holder;
    }

    @Override
    public void run()
    {
        try
        {
            // Local files are keyed by the MD5 of the url unless the holder names the file. If
            // loading throws, bitmap stays null and the listener is still called with null.
            Bitmap img = LocalImageManager.loadImage(holder.name != null ? holder.name : Tools.getMD5(url));
            holder.bitmap = img;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (holder != null && holder.listener != null)
        {
            hanlder.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        holder.listener.onRecievedImage(holder.bitmap);

                    }
                });
        }
    }

    /**
     * 发送请求，开始异步请求
     */
    public void StartRequest()
    {
        ThreadPool.getInstance().execute(this);
    }

}
