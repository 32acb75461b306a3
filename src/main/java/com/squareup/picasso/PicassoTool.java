/*
 * Decodes a Bitmap from a stream. It peeks at the header through a MarkableInputStream to detect
 * WebP, then rewinds. WebP data is read fully into a byte array and decoded from it, and other
 * data is decoded straight from the stream. Any exception makes the method return null.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class PicassoTool {

    /**
     * This is the number of bytes the mark keeps readable, so the WebP check may read up to 65536
     * bytes and still be rewound.
     */
    private static final int MARKER = 65536;  

    public static Bitmap decodeStream(InputStream srcInputStream, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        try {
            MarkableInputStream markStream = new MarkableInputStream(srcInputStream);
            long ret = markStream.savePosition(MARKER);
            boolean isWebPType = Utils.isWebPFile(markStream);
            // Rewinding restores the header bytes that isWebPFile consumed. Without it, either
            // decoder would start mid-file.
            markStream.reset(ret);
            // WebP is decoded from a full byte array because stream decoding of WebP fails on some
            // platform versions.
            if (isWebPType) {
                byte[] buffer = Utils.toByteArray(markStream);
                bitmap = opts != null ? BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts) :
                        BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            } else
                bitmap = BitmapFactory.decodeStream(markStream, null, opts);
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static Bitmap decodeStream(InputStream srcInputStream) {
        // Null options make both paths use the decoder's default settings.
        return decodeStream(srcInputStream, null);
    }
}
