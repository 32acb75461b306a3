/*
 * Handles a single location fix for the main activity. On its first callback it stops the Baidu
 * location client and detaches itself. A valid fix is stored as JSON, and its city name is mapped
 * to a city code for the current user. The activity is then asked to prompt for a city change.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.common.location.BaseLocationWrapper;
import com.netease.movie.activities.MainActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.CityCode;

public final class MainLocationListener implements BDLocationListener {

	final MainActivity activity;
	final NTESMovieApp app;

	public MainLocationListener(MainActivity activity, NTESMovieApp app) {
		this.activity = activity;
		this.app = app;
	}

	/** 获取BDLocation. */
	@Override
	public final void onReceiveLocation(BDLocation location) {
		// Stopping and unregistering come before any check, so even an invalid fix ends updates
		// and this listener is called no more.
		app.mLocationClient.stop();
		app.mLocationClient.unRegisterLocationListener(this);
		if (StringUtils.isValidLocation(location)) {
			BaseLocationWrapper locWrapper = new BaseLocationWrapper(location);
			UserStore.getInstance().putString("BDLocation", JsonHelper.getInstance().toJson(locWrapper));

            String cname = location.getCity();
            if (!StringUtils.isEmpty(cname)) {
                // Names without the suffix get it appended, e.g. "X" becomes "X市", so a name with
                // or without the suffix gives the same lookup key.
                if (!cname.endsWith("市")) {
                    cname = cname + "市";
                }
                String ccode = CityCode.getCode(cname);
                MovieDataManager.getInstance().getUserInfo().setLocationCityCode(ccode);
				// Runs only when the city name is non-empty, after the city code is set.
				MainActivity.promptCityChange(activity, cname);
			}
		}
	}

	@Override
	public final void onReceivePoi(BDLocation location) {
	}
}
