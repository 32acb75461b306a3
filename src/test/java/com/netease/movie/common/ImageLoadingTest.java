package com.netease.movie.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import com.netease.movie.context.AppContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImageCallback;
import unnamed.CachingImageLoader;
import unnamed.MovieFileCache;
import unnamed.StringUtils;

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
    public void pictureCachedUnderTheUpperCaseNameLoadsFromThatFile() throws Exception {
        byte[] png = storageReadyAndBlankPng(14);
        String url = "http://pictures.invalid/poster/upper-" + System.nanoTime() + ".png";
        assertEquals(LocalImageManager.SUCCESS, LocalImageManager.saveImage(Tools.getMD5(url).toUpperCase(java.util.Locale.CHINA), png));
        downloadThroughImageManager(url);

        assertNotNull("the picture never arrived", received);
        assertEquals(14, received.getWidth());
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
            downloadThroughImageManager(url);
        } finally {
            server.stop();
        }

        assertNotNull("the picture never arrived", received);
        assertTrue(onMainThread);
        assertEquals(30, received.getHeight());
        assertEquals(Color.BLUE, received.getPixel(5, 5));
        assertTrue(LocalImageManager.getFileSize(Tools.getMD5(url)) > 0);
    }

    /** Asks ImageManager for the picture and waits until it arrives, noting the thread it came on. */
    private void downloadThroughImageManager(String url) throws InterruptedException {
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
    }

    /** Mounts the storage the image cache writes to and gives a blank square PNG of the given side. */
    private static byte[] storageReadyAndBlankPng(int side) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new java.io.File(LocalImageManager.path).mkdirs();
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test
    public void everyCallerWaitingForOneDownloadGetsThePicture() throws Exception {
        final byte[] bytes = storageReadyAndBlankPng(12);
        LocalServer server = new LocalServer();
        server.server.createContext("/img/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        String url = server.base() + "/img/shared-" + System.nanoTime() + ".png";
        final Bitmap[] got = new Bitmap[3];
        try {
            // The second and third callers ask while the first one's download is still running.
            for (int i = 0; i < got.length; i++) {
                final int caller = i;
                ImageManager.getImage(url, new ImageManager.RequestImageListener() {
                    public void onRecievedImage(Bitmap bitmap) {
                        got[caller] = bitmap;
                    }

                    public void onProgress(int progress) {
                    }
                });
            }
            long end = System.currentTimeMillis() + 10000;
            while ((got[0] == null || got[1] == null || got[2] == null) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop();
        }

        for (int i = 0; i < got.length; i++) {
            assertNotNull("caller " + i + " never got the picture", got[i]);
        }
    }

    @Test
    public void everyCallerWaitingForOneFileCacheDownloadGetsThePicture() throws Exception {
        final byte[] bytes = storageReadyAndBlankPng(12);
        new java.io.File(MovieFileCache.movieDir).mkdirs();
        LocalServer server = serverWithoutLength(bytes);
        String url = server.base() + "/img/shared-" + System.nanoTime() + ".png";
        final Bitmap[] got = new Bitmap[3];
        try {
            // The second and third callers ask while the first one's download is still running.
            for (int i = 0; i < got.length; i++) {
                final int caller = i;
                CachingImageLoader.load(url, new ImageCallback() {
                    public void onRecievedImage(Bitmap bitmap) {
                        got[caller] = bitmap;
                    }

                    public void onProgress(int progress) {
                    }
                });
            }
            long end = System.currentTimeMillis() + 10000;
            while ((got[0] == null || got[1] == null || got[2] == null) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop();
        }

        for (int i = 0; i < got.length; i++) {
            assertNotNull("caller " + i + " never got the picture", got[i]);
        }
    }

    @Test
    public void downloadCutShortIsNeitherKeptNorShown() throws Exception {
        final byte[] bytes = storageReadyAndBlankPng(40);
        // The connection drops after half of the declared length.
        final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread serve = new Thread() {
            public void run() {
                try {
                    Socket client = socket.accept();
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    OutputStream out = client.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + bytes.length + "\r\n\r\n").getBytes());
                    out.write(bytes, 0, bytes.length / 2);
                    out.flush();
                    client.close();
                } catch (IOException e) {
                }
            }
        };
        serve.start();
        String url = "http://127.0.0.1:" + socket.getLocalPort() + "/img/cut-" + System.nanoTime() + ".png";
        final boolean[] answered = new boolean[1];
        try {
            ImageManager.getImage(url, new ImageManager.RequestImageListener() {
                public void onRecievedImage(Bitmap bitmap) {
                    answered[0] = true;
                    received = bitmap;
                }

                public void onProgress(int progress) {
                }
            });
            long end = System.currentTimeMillis() + 10000;
            while (!answered[0] && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            socket.close();
        }

        assertTrue("the caller was never answered", answered[0]);
        assertNull(received);
        assertEquals(-1, LocalImageManager.getFileSize(Tools.getMD5(url)));
    }

    /** A PNG of coloured noise, a few kilobytes long, so that it spans several 1 KB reads. */
    private static byte[] noisyPng() {
        Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(7);
        for (int i = 0; i < 32 * 32; i++) {
            picture.setPixel(i % 32, i / 32, 0xff000000 | random.nextInt(0x1000000));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** A server that sends its pictures chunked, announcing no length. */
    private static LocalServer serverWithoutLength(final byte[] bytes) throws IOException {
        LocalServer server = new LocalServer();
        server.server.createContext("/img/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, 0);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        return server;
    }

    @Test
    public void pictureSentWithoutALengthIsDownloadedWhole() throws Exception {
        storageReadyAndBlankPng(1);
        final byte[] bytes = noisyPng();
        LocalServer server = serverWithoutLength(bytes);
        String url = server.base() + "/img/chunked-" + System.nanoTime() + ".png";
        try {
            downloadThroughImageManager(url);
        } finally {
            server.stop();
        }

        assertNotNull("the picture never arrived", received);
        assertEquals(32, received.getHeight());
        assertEquals(bytes.length, LocalImageManager.getFileSize(Tools.getMD5(url)));
    }

    @Test
    public void pictureSentWithoutALengthIsKeptWholeInTheFileCache() throws Exception {
        storageReadyAndBlankPng(1);
        new java.io.File(MovieFileCache.movieDir).mkdirs();
        final byte[] bytes = noisyPng();
        LocalServer server = serverWithoutLength(bytes);
        String url = server.base() + "/img/chunked-" + System.nanoTime() + ".png";
        final boolean[] answered = new boolean[1];
        try {
            CachingImageLoader.load(url, new ImageCallback() {
                public void onRecievedImage(Bitmap bitmap) {
                    answered[0] = true;
                    received = bitmap;
                }

                public void onProgress(int progress) {
                }
            });
            long end = System.currentTimeMillis() + 10000;
            while (!answered[0] && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop();
        }

        assertNotNull("the picture never arrived", received);
        assertEquals(32, received.getHeight());
        assertEquals(bytes.length, MovieFileCache.fileSize(StringUtils.toCacheName(url)));
    }
}
