/*
 * A checked exception. The no-argument constructor is package-private and sets an empty message.
 */
package com.netease.urs.error;

public final class UrsResponseException extends Exception {
    UrsResponseException() {
        super("");
    }

    public UrsResponseException(String detailMessage) {
        super(detailMessage);
    }
}
