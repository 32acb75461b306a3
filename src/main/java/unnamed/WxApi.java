package unnamed;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * The app's handle to WeChat for payments.
 */
public final class WxApi {
	private final IWXAPI api;

	WxApi(IWXAPI api) {
		this.api = api;
	}

	public boolean registerApp(String appId) {
		return api.registerApp(appId);
	}

	public boolean isWxAppInstalled() {
		return api.isWXAppInstalled();
	}

	/** False when the request is incomplete or WeChat does not take it. */
	public boolean sendPayRequest(WxPayRequest request) {
		return request.checkArgs() && api.sendReq(request);
	}
}
