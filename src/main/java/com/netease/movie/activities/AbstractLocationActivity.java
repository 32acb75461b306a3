package com.netease.movie.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.location.LocationListener;
import com.common.location.LocationManager;
import com.netease.movie.R;
import com.netease.movie.requests.NTESMovieRequester;
import com.netease.movie.helper.ProgressDialogHelper;

/**
 * Base screen that shows the current address in a header bar and hosts subclass content in
 * contentContainer.
 */
public abstract class AbstractLocationActivity extends Activity implements LocationListener{

	protected TextView titleView;
	protected TextView addressView;
	protected Button refreshButton;
	protected Button mapModeButton;

	protected LinearLayout contentContainer = null;

	boolean geocodingPending = false;

	/**
	 * Static and shared by every instance, so a later screen starts with the last text any
	 * instance stored here.
	 */
	public static String locatingText = "正在定位...";

	protected boolean isLocating = false;
	protected boolean retryPending = false;

	protected Location currentLocation;

	private void reverseGeocode(Location location) {
		Log.d("TestMovie", "do GeoCoding:  lat = " + location.getLatitude() + ", lon = " + location.getLongitude());
		NTESMovieRequester.getCurAddress(
				location.getLatitude() + "",
				location.getLongitude() + "",
				new GeocodeCallback(this));
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	protected ViewGroup locationBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and the title feature is requested before
		// setContentView, as the platform requires.
		this.setTheme(R.style.appTheme );
		super.onCreate(savedInstanceState);
		lockPortrait();
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abstract_location_container);

		titleView = (TextView) this.findViewById(R.id.abstract_location_title);

		contentContainer = (LinearLayout) this.findViewById(R.id.abstract_location_content_container);

		locationBar = (ViewGroup) findViewById(R.id.layout_cinema_map_header_group);
		addressView = (TextView) locationBar.findViewById(R.id.layout_cinema_map_header_text);
		refreshButton = (Button) locationBar.findViewById(R.id.layout_cinema_map_header_refresh);

		mapModeButton = (Button) findViewById(R.id.maplist_right_button);
		mapModeButton.setVisibility(View.GONE);
		mapModeButton.setText("地图模式");

		// Text starting with "正在" is the in-progress wording and is shown as is; anything else is
		// an address and gets a prefix.
		if (locatingText.startsWith("正在")) {
			addressView.setText(locatingText);
		} else {
			addressView.setText("您的位置:" + locatingText);
		}
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		// With a cached location the address is geocoded at once and map mode is offered; with
		// none a fresh fix is requested.
		currentLocation = LocationManager.getInstance().getLastLocation();
		if (currentLocation == null){

			startLocating();
		} else {
			mapModeButton.setVisibility(View.VISIBLE);
			refreshAddress();
		}
	}

	/**
	 * A second call while locating only shows a wait message and does not restart the manager.
	 */
	protected void startLocating(){
		if (!this.isLocating) {
			// The manager is stopped and set up again so that this activity becomes its only
			// listener.
			LocationManager.getInstance().stop();
			LocationManager.getInstance().init(getApplicationContext());
			LocationManager.getInstance().setListener(this);
			LocationManager.getInstance().start();
			ProgressDialogHelper.showMessage(this, "尝试重新定位...");
			isLocating = true;
			retryPending = true;
		} else {
			ProgressDialogHelper.showMessage(this, "正在定位，请您稍后...");
		}
	}

	protected void lockPortrait(){
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void refreshAddress() {
		Log.d("TestMovie" , "refereshAddress");
		reverseGeocode(currentLocation);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Location updates stop whenever the screen pauses.
		LocationManager.getInstance().stop();
	}

	public void setRootView(View vieww){
		contentContainer.addView(vieww);
	}
}
