package com.netease.movie.activities;

import android.content.DialogInterface;

import com.netease.movie.document.Order;

/**
 * Confirms deleting one order.
 */
final class DeleteOrderClickListener implements DialogInterface.OnClickListener {
	private final MyOrdersActivity activity;
	private final Order order;

	DeleteOrderClickListener(MyOrdersActivity activity, Order order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MyOrdersActivity.requestDeleteOrder(activity, order.getOrderId());
	}
}
