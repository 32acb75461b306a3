/*
 * Adds to NetworkResponse an array of auto-reply entries, an online flag, a result code and a
 * float message. These are plain fields with getters and setters, and the class has no logic of
 * its own.
 */
package com.netease.movie.document;

import unnamed.NetworkResponse;

/**自动回复对象信息
 */
public class AutoReplyObject  extends NetworkResponse {

	private AutoReply[]  autoreply;
	private int ifOnline ;
	private int result;
	private String floatMessage;
	
	
	public AutoReply[] getAutoreply() {
		return autoreply;
	}
	public void setAutoreply(AutoReply[] autoreply) {
		this.autoreply = autoreply;
	}
	public int getIfOnline() {
		return ifOnline;
	}
	public void setIfOnline(int ifOnline) {
		this.ifOnline = ifOnline;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getFloatMessage() {
		return floatMessage;
	}
	public void setFloatMessage(String floatMessage) {
		this.floatMessage = floatMessage;
	}
	
	
}
