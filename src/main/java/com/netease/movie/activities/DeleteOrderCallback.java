package com.netease.movie.activities;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

/**
 * The answer to deleting orders: on success the list is loaded again.
 */
final class DeleteOrderCallback implements RequestCallback {
	private final MyOrdersActivity activity;

	DeleteOrderCallback(MyOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(NetworkResponse response) {
		activity.removeDialog(104);
		if (response != null && response.isSuccess()) {
			ToastUtil.showLongToast(activity, "删除成功");
			activity.loadOrders(true, "", activity.tabType);
		} else {
			activity.showError(response, "删除失败");
		}
	}
}
