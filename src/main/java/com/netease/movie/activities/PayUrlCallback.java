package com.netease.movie.activities;

import com.netease.movie.requests.GetPayUrlFromOrderListRequest$PayFromOrderListResponse;
import com.netease.movie.view.LoadingDialog;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;

/**
 * The pay page of an unpaid order: its address and cookie open the pay page.
 */
final class PayUrlCallback implements RequestCallback {
	private final MyOrdersActivity activity;
	private final LoadingDialog dialog;

	PayUrlCallback(MyOrdersActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onRequestComplete(NetworkResponse response) {
		dialog.dismiss();
		if (response != null && response.isSuccess() && response instanceof GetPayUrlFromOrderListRequest$PayFromOrderListResponse) {
			GetPayUrlFromOrderListRequest$PayFromOrderListResponse res = (GetPayUrlFromOrderListRequest$PayFromOrderListResponse) response;
			MyOrdersActivity.openPay(activity, res.getWybPayUrl(), res.getCookie());
		} else {
			activity.showError(response, "获取支付信息失败");
		}
	}
}
