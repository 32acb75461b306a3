/*
 * One-shot location listener for the nearby schedule page. The first fix stops and unregisters the
 * shared location client, records the city code and posts NearByLocationUpdateTask to the UI
 * thread to store the position and update the label.
 */
package unnamed;

import com.netease.movie.context.AppContext;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.netease.movie.activities.NearByScheduleActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.CityCode;

public final class NearByLocationListener implements BDLocationListener {
	final NearByScheduleActivity activity;
	
	final NTESMovieApp app;
	
	public NearByLocationListener(NearByScheduleActivity activity, NTESMovieApp app) {
		this.activity = activity;
		this.app = app;
	}
	

	@Override
	public final void onReceivePoi(BDLocation location) {
		
		//  nothing to do here
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		if (app.mLocationClient != null) {
			app.mLocationClient.stop();
			app.mLocationClient.unRegisterLocationListener(this);
		}
		String city = location.getCity();
		if (!StringUtils.isEmpty(city)) {
			// Names are normalised to end in 市 before the CityCode lookup, so 杭州 becomes 杭州市.
			if (!city.endsWith("市")) {
				city = city + "市";
			}
			String locationCityCode = CityCode.getCode(city);
			AppContext.getInstance().getUserInfo().setLocationCityCode(locationCityCode);
		}
		
		// View changes happen in the posted task on the UI thread.
		activity.runOnUiThread(new NearByLocationUpdateTask(this, location));
	}
}
