/*
 * Checked exception for server errors that can carry an optional detail string alongside its
 * message.
 */
package com.common.net;

/**
 * 服务器异常
 *
 */
public class ServerErrorException extends Exception  {

	private static final long serialVersionUID = 8711402982998337035L;
	private String detail;
	
	public ServerErrorException() {
		super("");
	}
	
	public ServerErrorException(String detailMessage) {
		super(detailMessage);
	}

	public final String getDetail() {
		return detail;
	}

	/**
	 * Returns this for chaining, as in throw new ServerErrorException(msg).setDetail(text); detail
	 * stays null until set.
	 */
	public final ServerErrorException setDetail(String detail) {
		this.detail = detail;
		return this;
	}
	
}
