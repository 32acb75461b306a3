package com.netease.movie.activities;

import android.view.View;

import com.netease.movie.requests.AssignCouponCodeRequest;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

/**
 * The answer to a code exchange: the dialog is ready again; on success it closes and the coupons
 * are loaded again, else the error is shown.
 */
final class CouponExchangeCallback implements RequestCallback {

	private final MyCouponsActivity activity;

	CouponExchangeCallback(MyCouponsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(NetworkResponse response) {
		activity.isExchanging = false;
		activity.exchangeDialogHolder.progressBar.setVisibility(View.INVISIBLE);
		activity.exchangeDialogHolder.exchangeButton.setEnabled(true);
		if (response != null && response.isSuccess() && response instanceof AssignCouponCodeRequest.AssignCodeResponse) {
			activity.exchangeDialogHolder.dialog.dismiss();
			ToastUtil.showLongToast(activity, "兑换成功");
			MyCouponsActivity.reloadCoupons(activity);
		} else {
			activity.showError(response, "兑换失败");
		}
	}
}
