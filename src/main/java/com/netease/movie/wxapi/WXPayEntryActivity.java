/*
 * Receives WeChat payment results. The SDK hands the launch or new intent to handleIntent, which
 * calls onResp. For a pay response it broadcasts that payment is over and shows a toast for the
 * error code, and the activity always finishes afterwards. Requests coming in through onReq are
 * ignored.
 */
package com.netease.movie.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new LinearLayout(this));

        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the latest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // pay response
        if (resp.getType() == 5) {
            // The broadcast carries no extras, so receivers learn only that payment ended, not
            // how; it is sent before the result is examined, for success and failure alike.
            Intent intent = new Intent("com.netease.movie.WX_PAY_OVER");
            sendBroadcast(intent);
        	
        	switch (resp.errCode) {
        	// Success shows no toast here.
        	case 0:
        	break;
            case -1:
         	   Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            break;
            case -2:
         	   Toast.makeText(WXPayEntryActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
            break;
            case -3:
         	   Toast.makeText(WXPayEntryActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            break;
            case -4:
         	   Toast.makeText(WXPayEntryActivity.this, "认证失败", Toast.LENGTH_SHORT).show();
            break;
            case -5:
         	   Toast.makeText(WXPayEntryActivity.this, "当前微信不支持", Toast.LENGTH_SHORT).show();
            break;
            // Codes outside 0 to -5 reuse the generic failure toast.
            default:
            	Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        	}
        }
        finish();
    }
}
