/*
 * Stand-in for the Yixin open SDK (im.yixin.sdk.api): YXAPIFactory; its IYXAPI finds no Yixin app: nothing is installed, sending fails. No Yixin app is on this device, so
 * nothing is ever sent to one.
 */
package im.yixin.sdk.api;

import android.content.Context;

import unnamed.BaseReq;

public class YXAPIFactory {

	public static IYXAPI createYXAPI(Context context, String appId) {
		return new IYXAPI() {
			public boolean registerApp() {
				return false;
			}

			public boolean isYXAppInstalled() {
				return false;
			}

			public boolean sendRequest(BaseReq req) {
				return false;
			}
		};
	}
}
