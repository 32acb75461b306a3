/*
 * Stand-in for the Yixin open SDK (im.yixin.sdk.api): YXWebPageMessageData, a web page link. The SDK stands for an installed
 * Yixin app (see YXAPIFactory).
 */
package im.yixin.sdk.api;

import android.os.Bundle;

import unnamed.BundleSerializable;
import unnamed.SendInfo;

public class YXWebPageMessageData implements BundleSerializable {
	public String webPageUrl;

	public YXWebPageMessageData() {
	}

	public YXWebPageMessageData(String url) {
		this.webPageUrl = url;
	}

	public void read(Bundle bundle) {
		webPageUrl = bundle.getString("_yxwebpagemessagedata_webpageurl");
	}

	public void write(Bundle bundle) {
		bundle.putString("_yxwebpagemessagedata_webpageurl", webPageUrl);
	}

	public String toJson4Log() {
		return "{\"webPageUrl\":\"" + webPageUrl + "\"}";
	}

	public boolean verifyData(SendInfo sendInfo) {
		return webPageUrl != null && webPageUrl.length() > 0;
	}
}
