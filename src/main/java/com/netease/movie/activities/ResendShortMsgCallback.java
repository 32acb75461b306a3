package com.netease.movie.activities;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

/**
 * The answer to sending an order's text message again.
 */
final class ResendShortMsgCallback implements RequestCallback {
	private final MyOrdersActivity activity;

	ResendShortMsgCallback(MyOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(NetworkResponse response) {
		if (response != null && response.isSuccess()) {
			ToastUtil.showLongToast(activity, "短信已重新发送");
		} else {
			activity.showError(response, "短信发送失败");
		}
	}
}
