package com.netease.movie.activities;

import com.netease.movie.document.Order;
import com.netease.movie.requests.GetMyOrdersRequest;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;

/**
 * A page of orders of the tab asked for: a first page replaces the list, a later one is added;
 * the last record id is the key of the next page.
 */
final class LoadOrdersCallback implements RequestCallback {
	private final MyOrdersActivity activity;
	private final int type;
	private final boolean first;

	LoadOrdersCallback(MyOrdersActivity activity, int type, boolean first) {
		this.activity = activity;
		this.type = type;
		this.first = first;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestComplete(NetworkResponse response) {
		activity.isLoading = false;
		activity.refreshView.finishRefresh();
		activity.removeDialog(103);
		// An answer for a tab that is no longer shown is dropped.
		if (type != activity.tabType) {
			return;
		}
		if (response != null && response.isSuccess() && response instanceof GetMyOrdersRequest.MyOrdersResponse) {
			GetMyOrdersRequest.MyOrdersResponse res = (GetMyOrdersRequest.MyOrdersResponse) response;
			if (first) {
				activity.orders.clear();
			}
			if (res.getOrderList() != null) {
				for (Order order : res.getOrderList()) {
					activity.orders.add(order);
				}
			}
			activity.hasMore = res.isHasMoreRecord();
			activity.paginationKey = res.getLastMaxRecordId() == null ? "" : res.getLastMaxRecordId();
			MyOrdersActivity.showOrders(activity, first);
			activity.orderAdapter.setOperationData(res.getOperationList());
		} else {
			activity.showLoadFailed();
			activity.showError(response, "");
		}
	}
}
