/*
 * Stand-in for the Yixin open SDK (im.yixin.sdk.api): YXAPIFactory; its IYXAPI stands for an installed Yixin app:
 * a request it is handed is taken and kept (sent) as the app handed it.
 */
package im.yixin.sdk.api;

import android.content.Context;

import unnamed.BaseReq;

public class YXAPIFactory {

	/** The request Yixin was last handed, as the app handed it. */
	public static BaseReq sent;

	public static IYXAPI createYXAPI(Context context, String appId) {
		return new IYXAPI() {
			public boolean registerApp() {
				return true;
			}

			public boolean isYXAppInstalled() {
				return true;
			}

			public boolean sendRequest(BaseReq req) {
				sent = req;
				return true;
			}
		};
	}
}
