package com.netease.movie.yxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.YXAPIFactory;

/**
 * The screen the Yixin app opens to hand back the result of a share. The screens that start a
 * share set what kind it is (reType), whether the user is logged in and the request type first;
 * the screen registers the app with Yixin and closes.
 */
public class YXEntryActivity extends Activity {

	private static int reType = 0;
	private static boolean isLogin = false;
	private static int requestType = 0;

	private IYXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new LinearLayout(this));

		api = YXAPIFactory.createYXAPI(this, "YOUR_YIXIN_APP_ID");
		api.registerApp();
		reType = 0;
		requestType = 0;
		finish();
	}

	public static void setReType(int type) {
		reType = type;
	}

	public static void setLogin(boolean login) {
		isLogin = login;
	}

	/** A share is on its way to Yixin. */
	public static void setRequestType() {
		requestType = 1;
	}
}
