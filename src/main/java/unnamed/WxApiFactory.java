package unnamed;

import android.content.Context;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Makes the WeChat handle for an app id.
 */
public final class WxApiFactory {
	public static WxApi createWxApi(Context context, String appId) {
		return new WxApi(WXAPIFactory.createWXAPI(context, appId));
	}
}
