package com.netease.movie.activities;

import android.content.DialogInterface;

/**
 * Leaves the checked orders as they were.
 */
final class DeleteOrdersCancelListener implements DialogInterface.OnClickListener {
	private final MyOrdersActivity activity;

	DeleteOrdersCancelListener(MyOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
