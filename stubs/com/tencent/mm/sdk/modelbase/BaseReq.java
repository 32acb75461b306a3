/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): BaseReq, a request to WeChat. No WeChat app is on this device, so
 * nothing is ever sent to one.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;
	public String openId;

	public abstract int getType();

	public boolean checkArgs() {
		return true;
	}

	public void toBundle(Bundle bundle) {
		bundle.putString("_wxapi_basereq_transaction", transaction);
		bundle.putString("_wxapi_basereq_openid", openId);
	}

	public void fromBundle(Bundle bundle) {
		transaction = bundle.getString("_wxapi_basereq_transaction");
		openId = bundle.getString("_wxapi_basereq_openid");
	}
}
