package com.netease.movie.activities;

import android.view.View;

/**
 * Closes the timeout dialog and loads the orders again, so the expired one shows as closed.
 */
final class TimeoutButtonClickListener implements View.OnClickListener {
	private final MyOrdersActivity activity;

	TimeoutButtonClickListener(MyOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timeoutDialogHolder.dialog.dismiss();
		activity.loadOrders(true, "", activity.tabType);
	}
}
