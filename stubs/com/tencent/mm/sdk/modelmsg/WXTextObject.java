/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): WXTextObject, text in a message. The SDK stands for an installed
 * WeChat app (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	public WXTextObject() {
	}

	public WXTextObject(String text) {
		this.text = text;
	}

	public int type() {
		return 1;
	}

	public boolean checkArgs() {
		return text != null && text.length() > 0;
	}
}
