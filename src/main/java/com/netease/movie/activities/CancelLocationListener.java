package com.netease.movie.activities;

import android.view.View;

/**
 * Closes the switch without a choice.
 */
final class CancelLocationListener implements View.OnClickListener {
	final SwitchLocationActivity activity;

	CancelLocationListener(SwitchLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(SwitchLocationActivity.RESULT_CANCELED);
		activity.finish();
	}
}
