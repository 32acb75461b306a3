/*
 * One-shot location listener for the order page. It stops and unregisters the shared client and
 * records the city code. For a valid fix it also saves the fix as JSON and gives the activity a
 * "NETWORK" Location holding only latitude and longitude. Unlike NearByLocationListener it sets no
 * time, doesn't update AppContext and does all its work on the callback's own thread.
 */
package unnamed;

import com.netease.movie.context.AppContext;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.common.location.BaseLocationWrapper;
import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.CityCode;

public final class OrderCommitLocationListener implements BDLocationListener {
	final OrderCommitActivity activity;
	
	final NTESMovieApp app;
	
	public OrderCommitLocationListener(OrderCommitActivity activity, NTESMovieApp app) {
		this.activity = activity;
		this.app = app;
	}
	

	@Override
	public final void onReceivePoi(BDLocation location) {
		
		//  nothing to do here
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		try {
			if (app.mLocationClient != null) {
				app.mLocationClient.stop();
				app.mLocationClient.unRegisterLocationListener(this);
			}
			
			String city = location.getCity();
			if (!StringUtils.isEmpty(city)) {
				// Names without the 市 suffix get it before the CityCode lookup, so 杭州 becomes 杭州市.
				if (!city.endsWith("市")) {
					city = city + "市";
				}
				String locationCityCode = CityCode.getCode(city);
				AppContext.getInstance().getUserInfo().setLocationCityCode(locationCityCode);
			}

			if (StringUtils.isValidLocation(location)) {
	    		BaseLocationWrapper bd = new BaseLocationWrapper(location);
	    		String json = JsonHelper.getInstance().toJson(bd);
	    		
	    		if (!StringUtils.isEmpty(json)) {
	    			UserStore.getInstance().putString("BDLocation", json);
	    		}
	    		
	    		// The new Location is stored first and then filled in through the getter, so the
	    		// activity's field ends up holding these coordinates.
	    		OrderCommitActivity.setLocation(activity, new Location("NETWORK"));
				OrderCommitActivity.getLocation(activity).setLatitude(bd.getLatitude());
				OrderCommitActivity.getLocation(activity).setLongitude(bd.getLongtitude());
			}
		} catch (Exception e) {
			// Any exception ends the callback quietly, and the remaining steps are not done.
			return;
		}
	}
}
