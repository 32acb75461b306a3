package com.netease.movie.activities;

import com.netease.movie.document.CouponItem;
import com.netease.movie.requests.GetMyCouponRequest;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;

/**
 * The answer to a coupon list load: the list is replaced by the coupons given, and the state
 * becomes 1000 (coupons), 1002 (none) or 1001 (failed).
 */
final class CouponListCallback implements RequestCallback {

	private final MyCouponsActivity activity;

	CouponListCallback(MyCouponsActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestComplete(NetworkResponse response) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.hideLoading();
		activity.refreshableView.finishRefresh();
		if (response != null && response.isSuccess() && response instanceof GetMyCouponRequest.MyCouponResponse) {
			CouponItem[] items = ((GetMyCouponRequest.MyCouponResponse) response).getCodeList();
			activity.couponList.clear();
			if (items != null) {
				for (CouponItem item : items) {
					activity.couponList.add(item);
				}
			}
			activity.dataState = activity.couponList.size() > 0 ? 1000 : 1002;
		} else {
			activity.dataState = 1001;
			activity.showError(response, "获取优惠券信息失败");
		}
		activity.refreshList();
	}
}
