/*
 * Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment answers unpaid
 * (the listener's onPayFailed, with the "cancelled by user" status 6001), on the main thread.
 */
package com.alipay.android.app.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayTask {

	public interface OnPayListener {
		void onPaySuccess(Context context, String resultStatus, String memo, String result);

		void onPayFailed(Context context, String resultStatus, String memo, String result);
	}

	private final Context context;

	private final OnPayListener listener;

	public PayTask(Context context, OnPayListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void pay(String orderInfo) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onPayFailed(context, "6001", "支付未完成", "");
				}
			}
		});
	}
}
