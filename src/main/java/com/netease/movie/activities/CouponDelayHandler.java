package com.netease.movie.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0, sent once the exchange dialog shows: its code input takes the focus and the keyboard.
 */
final class CouponDelayHandler extends Handler {

	private final MyCouponsActivity activity;

	CouponDelayHandler(MyCouponsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.exchangeDialogHolder.codeEdit.requestFocus();
			activity.showKeyboard(activity.exchangeDialogHolder.codeEdit);
		}
	}
}
