package unnamed;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * A payment request to WeChat, with the fields of the server's pay URL.
 */
public final class WxPayRequest extends BaseReq {
	/** WeChat's type number of a payment request. */
	public static final int TYPE_PAY = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	@Override
	public int getType() {
		return TYPE_PAY;
	}

	@Override
	public boolean checkArgs() {
		return appId != null && partnerId != null && prepayId != null && nonceStr != null
				&& timeStamp != null && packageValue != null && sign != null;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString("_wxapi_payreq_appid", appId);
		bundle.putString("_wxapi_payreq_partnerid", partnerId);
		bundle.putString("_wxapi_payreq_prepayid", prepayId);
		bundle.putString("_wxapi_payreq_noncestr", nonceStr);
		bundle.putString("_wxapi_payreq_timestamp", timeStamp);
		bundle.putString("_wxapi_payreq_packagevalue", packageValue);
		bundle.putString("_wxapi_payreq_sign", sign);
	}
}
