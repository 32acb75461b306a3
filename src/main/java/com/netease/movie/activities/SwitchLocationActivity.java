/*
 * Shows a full-width window anchored to the bottom of the screen, with a wheel for picking a
 * district from a list passed in as JSON. onCreate positions the window, wires the confirm and
 * cancel listeners, and parses the "Districts" extra into District objects. It then calls
 * setupWheel, which builds the wheel adapter from that list, so the parse must come first.
 */
package com.netease.movie.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import unnamed.JsonHelper;
import com.common.util.CommonUtils;
import com.netease.movie.R;
import com.netease.movie.adapter.DistrictWheelAdapter;
import com.netease.movie.document.District;
import com.netease.movie.view.WheelView;

import java.util.ArrayList;

/**
 * 切换位置组件
 */
public class SwitchLocationActivity extends Activity {

	WheelView districtWheel;
	ArrayList districts;

	private Button confirmButton;
	private Button cancelButton;

	private void setupWheel() {
		DistrictWheelAdapter buildingAdapter = new DistrictWheelAdapter(this, districts);
		// Text size is the pixel value from dipToPx for 16, capped at 26; a result of 32 would
		// become 26.
		int textSize = CommonUtils.dipToPx(this, 16);
		textSize = Math.min(textSize, 26);
		buildingAdapter.setTextSize(textSize);
		districtWheel.setViewAdapter(buildingAdapter);
		// The wheel opens on the first district in the parsed list.
		districtWheel.setCurrentItem(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_location);

		WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(wl);

		confirmButton = (Button) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(new ConfirmLocationListener(this));
		cancelButton = (Button) findViewById(R.id.cancelButton);

		String jsonStr = getIntent().getStringExtra("Districts");
		districts = (ArrayList) JsonHelper.getInstance().fromJsonCollection(jsonStr, ArrayList.class,
				District.class);
		districtWheel = (WheelView) findViewById(R.id.district);
		setupWheel();
		districtWheel.setVisibleItems(5);
		cancelButton.setOnClickListener(new CancelLocationListener(this));
	}
}
