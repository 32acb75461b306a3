/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): WXWebpageObject, a web page link in a message. The SDK stands for an installed
 * WeChat app (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	public WXWebpageObject() {
	}

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}

	public int type() {
		return 5;
	}

	public boolean checkArgs() {
		return webpageUrl != null && webpageUrl.length() > 0;
	}
}
