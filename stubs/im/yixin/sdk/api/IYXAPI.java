/*
 * Stand-in for the Yixin open SDK (im.yixin.sdk.api): IYXAPI, the app's handle to Yixin. The SDK stands for an installed
 * Yixin app (see YXAPIFactory).
 */
package im.yixin.sdk.api;

import unnamed.BaseReq;

public interface IYXAPI {
	boolean registerApp();

	boolean isYXAppInstalled();

	boolean sendRequest(BaseReq req);
}
