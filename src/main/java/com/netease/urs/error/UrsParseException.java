/*
 * A checked exception. The no-argument constructor sets an empty detail message.
 */
package com.netease.urs.error;

public final class UrsParseException extends Exception {
    public UrsParseException() {
        super("");
    }

    public UrsParseException(String detailMessage) {
        super(detailMessage);
    }
}
