/*
 * An IOException carrying a GifError. Its message is the error's description, and the int
 * constructor maps a native code to a GifError through GifError.fromCode.
 */
package com.netease.share.gif;

import java.io.IOException;

/**
 * An IOException with a {@link GifError error code}.
 */
public class GifIOException extends IOException {
    private static final long serialVersionUID = 13038402904505L;

    public final GifError error;

    private GifIOException(GifError error) {
        super(error.getDescription());
        this.error = error;
    }

    public GifIOException(int errno) {
        this(GifError.fromCode(errno));
    }
}
