/*
 * Decodes the whole image at a URI into a Bitmap with RapidDecoder, using RGB_565, for the scale
 * view's decoder interface.
 */
package com.davemorrissey.labs.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import unnamed.RapidDecoder;

public class RapidImageDecoder implements ImageDecoder {

    @Override
    public Bitmap decode(Context context, Uri uri) {
        RapidDecoder rd = RapidDecoder.from(context, uri);

        return rd.newRequest()
                .config(Bitmap.Config.RGB_565)
                .decode();

    }




}
