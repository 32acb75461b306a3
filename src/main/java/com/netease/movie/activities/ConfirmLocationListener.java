package com.netease.movie.activities;

import android.content.Intent;
import android.view.View;

import com.netease.movie.document.District;

import unnamed.JsonHelper;

/**
 * Returns the district chosen on the wheel to the screen that opened the switch.
 */
final class ConfirmLocationListener implements View.OnClickListener {
	final SwitchLocationActivity activity;

	ConfirmLocationListener(SwitchLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int index = activity.districtWheel.getCurrentItem();
		Intent data = new Intent();
		if (activity.districts != null && index < activity.districts.size()) {
			District district = (District) activity.districts.get(index);
			data.putExtra("District", JsonHelper.getInstance().toJson(district));
		}
		activity.setResult(SwitchLocationActivity.RESULT_OK, data);
		activity.finish();
	}
}
