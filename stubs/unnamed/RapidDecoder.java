/*
 * Stand-in for the rapid bitmap decoder library that the subsampling image view's Rapid decoders
 * use (no registry serves it): decodes a whole picture or a region of it, at a pixel format and
 * an output size, through the platform's BitmapFactory and BitmapRegionDecoder.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class RapidDecoder {

    private final Context context;
    private final Uri uri;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    private Rect region;
    private int scaleWidth;
    private int scaleHeight;
    private int width = -1;
    private int height = -1;

    private RapidDecoder(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static RapidDecoder from(Context context, Uri uri) {
        return new RapidDecoder(context, uri);
    }

    /** A fresh request on the same picture, with no region, scale or format set. */
    public RapidDecoder newRequest() {
        return new RapidDecoder(context, uri);
    }

    public RapidDecoder config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public RapidDecoder region(Rect region) {
        this.region = new Rect(region);
        return this;
    }

    public RapidDecoder scale(int width, int height) {
        this.scaleWidth = width;
        this.scaleHeight = height;
        return this;
    }

    public void loadBounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = open();
            BitmapFactory.decodeStream(in, null, options);
            width = options.outWidth;
            height = options.outHeight;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public Bitmap decode() {
        InputStream in = null;
        try {
            in = open();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            Bitmap bitmap;
            if (region != null) {
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
                bitmap = decoder.decodeRegion(region, options);
                decoder.recycle();
            } else {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap != null && scaleWidth > 0 && scaleHeight > 0
                    && (bitmap.getWidth() != scaleWidth || bitmap.getHeight() != scaleHeight)) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /** Nothing is kept between requests, so there is nothing to release. */
    public static void releaseResources() {
    }

    public static void releaseCache() {
    }

    private InputStream open() throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new java.io.FileInputStream(uri.getPath());
        }
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme) || ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return context.getContentResolver().openInputStream(uri);
        }
        if ("assets".equals(scheme)) {
            return context.getAssets().open(uri.getPath().substring(1));
        }
        return context.getContentResolver().openInputStream(uri);
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
