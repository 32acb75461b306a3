/*
 * Checked exception for network timeouts; its empty-message constructor is package-private.
 */
package com.common.net;

/**
 * 网络超时
 *
 */
public class NetworkTimeoutException extends Exception{
	private static final long serialVersionUID = -8400402866132227939L;
	public NetworkTimeoutException(String detailMessage) {
		super(detailMessage);
	}
	NetworkTimeoutException(){
		super("");
	}
}
