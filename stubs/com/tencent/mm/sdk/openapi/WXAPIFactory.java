/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): WXAPIFactory; its IWXAPI finds no WeChat app: nothing is installed, sending fails. No WeChat app is on this device, so
 * nothing is ever sent to one.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NoAppApi();
	}

	private static class NoAppApi implements IWXAPI {
		public boolean registerApp(String appId) {
			return false;
		}

		public void unregisterApp() {
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}

		public boolean isWXAppInstalled() {
			return false;
		}

		public boolean isWXAppSupportAPI() {
			return false;
		}

		public int getWXAppSupportAPI() {
			return 0;
		}

		public boolean openWXApp() {
			return false;
		}

		public boolean sendReq(BaseReq req) {
			return false;
		}

		public boolean sendResp(BaseResp resp) {
			return false;
		}
	}
}
