/*
 * Stand-in for the Yixin open SDK (im.yixin.sdk.api): IYXAPI, the app's handle to Yixin. No Yixin app is on this device, so
 * nothing is ever sent to one.
 */
package im.yixin.sdk.api;

import unnamed.BaseReq;

public interface IYXAPI {
	boolean registerApp();

	boolean isYXAppInstalled();

	boolean sendRequest(BaseReq req);
}
