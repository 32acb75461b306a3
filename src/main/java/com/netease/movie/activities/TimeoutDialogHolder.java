package com.netease.movie.activities;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

/**
 * The my-orders screen's dialog for an order that ran out of time.
 */
final class TimeoutDialogHolder {
	final MyOrdersActivity activity;
	Dialog dialog;
	Button closeButton;
	TextView messageText;

	TimeoutDialogHolder(MyOrdersActivity activity) {
		this.activity = activity;
	}
}
