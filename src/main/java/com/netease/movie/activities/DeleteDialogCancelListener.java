package com.netease.movie.activities;

import android.content.DialogInterface;

/**
 * Leaves the order, or the checked orders, as they were.
 */
final class DeleteDialogCancelListener implements DialogInterface.OnClickListener {
	private final MyOrdersActivity activity;

	DeleteDialogCancelListener(MyOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
