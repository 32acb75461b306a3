/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): BaseReq, a request to WeChat. The SDK stands for an installed
 * WeChat app (see WXAPIFactory).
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
