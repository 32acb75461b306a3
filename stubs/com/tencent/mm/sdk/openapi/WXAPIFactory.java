/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): WXAPIFactory; its IWXAPI stands for an installed WeChat app
 * whose API level takes timeline posts. A request it is handed is kept (sent) and answered as WeChat answers, through
 * the app's wxapi.WXEntryActivity (WXPayEntryActivity for a payment): a share is taken, a payment is cancelled, so it
 * stays unpaid (as with the Alipay stand-in), and a sign-in is denied, with no code.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	/** The request WeChat was last handed, as the app handed it. */
	public static BaseReq sent;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new InstalledApi(context);
	}

	private static class InstalledApi implements IWXAPI {
		private final Context context;

		InstalledApi(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			return true;
		}

		public void unregisterApp() {
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			final int type = intent.getIntExtra("_wxapi_command_type", 0);
			if (type == 0) {
				return false;
			}
			BaseResp resp = new BaseResp() {
				public int getType() {
					return type;
				}
			};
			resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
			resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
			handler.onResp(resp);
			return true;
		}

		public boolean isWXAppInstalled() {
			return true;
		}

		public boolean isWXAppSupportAPI() {
			return true;
		}

		public int getWXAppSupportAPI() {
			return 0x21020001;
		}

		public boolean openWXApp() {
			return true;
		}

		public boolean sendReq(BaseReq req) {
			sent = req;
			boolean pay = req.getType() == 5;
			int errCode = pay ? BaseResp.ErrCode.ERR_USER_CANCEL
					: req.getType() == SendAuth.TYPE ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
			context.startActivity(new Intent().setClassName(context, context.getPackageName()
					+ (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra("_wxapi_command_type", req.getType()).putExtra("_wxapi_baseresp_errcode", errCode)
					.putExtra("_wxapi_baseresp_transaction", req.transaction));
			return true;
		}

		public boolean sendResp(BaseResp resp) {
			return true;
		}
	}
}
