package com.davemorrissey.labs.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import unnamed.RapidDecoder;

public class RapidImageRegionDecoder implements ImageRegionDecoder {

    private RapidDecoder rapidDecoder;


    @Override
    public Point init(Context context, Uri uri) {
        rapidDecoder =  RapidDecoder.from(context, uri);

        // Only the bounds are read here, so init returns the size without decoding pixels.
        rapidDecoder.loadBounds();
        return new Point(rapidDecoder.width(),rapidDecoder.height());
    }

    @Override
    public synchronized Bitmap decodeRegion(Rect rect, int sampleSize) {
        Bitmap b = null ;
        try {
            // Output is the region size divided by sampleSize, e.g. a 1024x512 rect at sample 4
            // gives 256x128; any decode exception is passed on to the caller.
            b = rapidDecoder.region(rect)
                    .scale(rect.width()/sampleSize,rect.height()/sampleSize)
                    .decode();
        }catch(Exception e){
            throw new RuntimeException(e);
        }
        return b;
    }

    @Override
    public boolean isReady() {
        return rapidDecoder != null;
    }

    @Override
    public void recycle() {
        // Releases static RapidDecoder resources and cache, which other decoder instances may also
        // be using.
        RapidDecoder.releaseResources();
        RapidDecoder.releaseCache() ;
        rapidDecoder = null ;
    }
}
