/*
 * Checked exception for network timeouts; its no-argument and message-only constructors are
 * package-private, so code outside this package must supply a cause.
 */
package com.netease.ad.comm.net;

public class NetworkTimeoutException extends Exception {
    private static final long serialVersionUID = -8400402866132227939L;

    NetworkTimeoutException(String detailMessage) {
        super(detailMessage);
    }

    NetworkTimeoutException() {
        super("");
    }

    public NetworkTimeoutException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetworkTimeoutException(Throwable throwable) {
        super(throwable);
    }

}
