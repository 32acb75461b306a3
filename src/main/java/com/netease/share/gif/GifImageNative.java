/*
 * Static JNI bindings into the native "gif" library, which is loaded when the class is
 * initialized. openStream returns an int, and the other methods take an int gifInfoHandle.
 */
package com.netease.share.gif;

import java.io.InputStream;

public class GifImageNative {

    public static native int openStream(int[] metaData, InputStream stream);

    public static native int getLoopCount(int gifInfoHandle);

    public static native int getDuration(int gifInfoHandle, int desiredFrameNr);

    public static native void seekToFrame(int gifInfoHandle, int desiredFrameNr, int[] savedFrameInfo);

    public static native void free(int gifInfoHandle);

    static {
        System.loadLibrary("gif");
    }
}
