package com.netease.movie.activities;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

/**
 * The answer to cancelling an order: on success the list is loaded again.
 */
final class CancelOrderCallback implements RequestCallback {
	private final MyOrdersActivity activity;

	CancelOrderCallback(MyOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(NetworkResponse response) {
		activity.removeDialog(104);
		if (response != null && response.isSuccess()) {
			ToastUtil.showLongToast(activity, "取消订单成功");
			activity.loadOrders(true, "", activity.tabType);
		} else {
			activity.showError(response, "取消订单失败");
		}
	}
}
