package com.netease.movie.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1000 ticks the unpaid orders' countdowns about once a second while the list has
 * orders, and redraws them.
 */
final class OrdersHandler extends Handler {
	private final MyOrdersActivity activity;

	OrdersHandler(MyOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000 && !activity.isFinishing() && activity.orderAdapter.refreshTime()) {
			activity.orderAdapter.notifyDataSetChanged();
			sendEmptyMessageDelayed(1000, 1000);
		}
	}
}
