/*
 * Stand-in for the Yixin open SDK (im.yixin.sdk.api): YXTextMessageData, text content. The SDK stands for an installed
 * Yixin app (see YXAPIFactory).
 */
package im.yixin.sdk.api;

import android.os.Bundle;

import unnamed.BundleSerializable;
import unnamed.SendInfo;

public class YXTextMessageData implements BundleSerializable {
	public String text;

	public YXTextMessageData() {
	}

	public YXTextMessageData(String text) {
		this.text = text;
	}

	public void read(Bundle bundle) {
		text = bundle.getString("_yxtextmessagedata_text");
	}

	public void write(Bundle bundle) {
		bundle.putString("_yxtextmessagedata_text", text);
	}

	public String toJson4Log() {
		return "{\"text\":\"" + text + "\"}";
	}

	public boolean verifyData(SendInfo sendInfo) {
		return text != null && text.length() > 0;
	}
}
