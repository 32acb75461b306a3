/*
 * Checked exception for network failures; the no-argument form uses an empty message instead of
 * null.
 */
package com.common.net;

/**
 * 网络异常
 *
 */
public class NetworkErrorException extends Exception{
	private static final long serialVersionUID = 7581606837939081331L;
	public NetworkErrorException(String detailMessage) {
		super(detailMessage);
	}
	public NetworkErrorException() {
		super("");
	}
}
