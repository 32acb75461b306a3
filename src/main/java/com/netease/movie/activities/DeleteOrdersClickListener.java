package com.netease.movie.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.netease.movie.document.Order;

import java.util.ArrayList;

/**
 * Confirms deleting the checked orders: their ids go in one request, joined by commas.
 */
final class DeleteOrdersClickListener implements DialogInterface.OnClickListener {
	private final MyOrdersActivity activity;
	private final ArrayList<Order> orders;

	DeleteOrdersClickListener(MyOrdersActivity activity, ArrayList<Order> orders) {
		this.activity = activity;
		this.orders = orders;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Order order : orders) {
			ids.add(order.getOrderId());
		}
		MyOrdersActivity.requestDeleteOrder(activity, TextUtils.join(",", ids));
	}
}
