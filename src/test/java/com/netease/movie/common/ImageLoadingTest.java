package com.netease.movie.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.common.image_loader.ImageManager;
import com.common.image_loader.LocalImageManager;
import com.common.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.netease.movie.context.AppContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import org.robolectric.RuntimeEnvironment;

/**
 * Pictures reach the listener on the main thread: one cached on local storage under its URL's
 * name is read back from there, one not yet cached is downloaded and kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingTest {

    private volatile Bitmap received;
    private volatile boolean onMainThread;

    @Test
    public void cachedPictureLoadsFromLocalFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new java.io.File(LocalImageManager.path).mkdirs();
        Bitmap picture = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "http://pictures.invalid/poster/42.png";
        LocalImageManager.delImage(Tools.getMD5(url));
        assertEquals(LocalImageManager.SUCCESS, LocalImageManager.saveImage(Tools.getMD5(url), png.toByteArray()));

        ImageManager.getImageFromSDCard(url, new ImageManager.RequestImageListener() {
            public void onRecievedImage(Bitmap bitmap) {
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                received = bitmap;
            }

            public void onProgress(int progress) {
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (received == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull("the picture never arrived", received);
        assertTrue(onMainThread);
        assertEquals(24, received.getWidth());
        assertEquals(16, received.getHeight());
        assertEquals(Color.RED, received.getPixel(3, 3));
    }

    @Test
    public void pictureIsDownloadedAndKeptLocally() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new java.io.File(LocalImageManager.path).mkdirs();
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        Bitmap picture = Bitmap.createBitmap(10, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        LocalServer server = new LocalServer();
        server.server.createContext("/img/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        String url = server.base() + "/img/still-" + System.nanoTime() + ".png";
        try {
            ImageManager.getImage(url, new ImageManager.RequestImageListener() {
                public void onRecievedImage(Bitmap bitmap) {
                    onMainThread = Looper.myLooper() == Looper.getMainLooper();
                    received = bitmap;
                }

                public void onProgress(int progress) {
                }
            });
            long end = System.currentTimeMillis() + 10000;
            while (received == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop();
        }

        assertNotNull("the picture never arrived", received);
        assertTrue(onMainThread);
        assertEquals(30, received.getHeight());
        assertEquals(Color.BLUE, received.getPixel(5, 5));
        assertTrue(LocalImageManager.getFileSize(Tools.getMD5(url)) > 0);
    }
}
