/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): WXMusicObject, a music link in a message. The SDK stands for an installed
 * WeChat app (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
	public String musicLowBandUrl;
	public String musicDataUrl;
	public String musicLowBandDataUrl;

	public int type() {
		return 3;
	}

	public boolean checkArgs() {
		return musicUrl != null || musicLowBandUrl != null;
	}
}
