/*
 * Location listener for the map screen. Each fix is copied into the activity's location data,
 * pushed to the location overlay, and the map is refreshed. On the first fix after a locate
 * request, the map also animates to that position.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.netease.movie.activities.CinemaDetailMapActivity;

public final class CinemaLocationListener implements BDLocationListener {

	final CinemaDetailMapActivity activity;
	
	public CinemaLocationListener(CinemaDetailMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceiveLocation(BDLocation location) {
		// A null fix is dropped and leaves the overlay unchanged.
		if (location == null) {
			return;
		}
		CinemaDetailMapActivity.getMyLocationData(activity).latitude = location.getLatitude();
		CinemaDetailMapActivity.getMyLocationData(activity).longitude = location.getLongitude();
		CinemaDetailMapActivity.getMyLocationData(activity).accuracy = location.getRadius();
		CinemaDetailMapActivity.getMyLocationData(activity).direction = location.getDerect();
		// 更新定位数据
		CinemaDetailMapActivity.getLocationOverlay(activity).setData(CinemaDetailMapActivity.getMyLocationData(activity));
		// 更新图层数据执行刷新后生效
		try {
			// Any exception from the refresh is swallowed, so the locating step below still runs.
			CinemaDetailMapActivity.getMapView(activity).refresh();
		} catch (Exception e) {
		}
		if (CinemaDetailMapActivity.isLocating(activity)) {
			// The flag is cleared before animating, so later fixes update the overlay without
			// recentering.
			CinemaDetailMapActivity.clearLocating(activity);
			// GeoPoint takes microdegrees, so 39.9 degrees becomes 39900000.
			CinemaDetailMapActivity.getMapController(activity).animateTo(new GeoPoint(
					(int) (CinemaDetailMapActivity.getMyLocationData(activity).latitude * 1e6),
					(int) (CinemaDetailMapActivity.getMyLocationData(activity).longitude * 1e6)));
		}
	}
		
	@Override
	public final void onReceivePoi(BDLocation location) {
		//暂不处理
	}
	

}
