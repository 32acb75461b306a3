/*
 * A checked exception. The no-argument constructor sets an empty detail message.
 */
package com.netease.urs.error;

public final class UrsRequestException extends Exception {
    public UrsRequestException() {
        super("");
    }

    public UrsRequestException(String detailMessage) {
        super(detailMessage);
    }

}
