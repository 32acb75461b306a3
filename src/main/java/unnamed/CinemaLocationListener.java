package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.netease.movie.activities.CinemaDetailMapActivity;

/**
 * Feeds Baidu location fixes into the location overlay. On the first fix after a centre request,
 * it animates the map there.
 */
public final class CinemaLocationListener implements BDLocationListener {

	final CinemaDetailMapActivity activity;
	
	public CinemaLocationListener(CinemaDetailMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		CinemaDetailMapActivity.getLocationData(activity).latitude = location.getLatitude();
		CinemaDetailMapActivity.getLocationData(activity).longitude = location.getLongitude();
		CinemaDetailMapActivity.getLocationData(activity).accuracy = location.getRadius();
		// getDerect is the SDK's own spelling of the heading getter.
		CinemaDetailMapActivity.getLocationData(activity).direction = location.getDerect();
		// 更新定位数据
		CinemaDetailMapActivity.getLocationOverlay(activity).setData(CinemaDetailMapActivity.getLocationData(activity));
		// 更新图层数据执行刷新后生效
		try {
			CinemaDetailMapActivity.getMapView(activity).refresh();
		} catch (Exception e) {
		}
		if (CinemaDetailMapActivity.isCenterPending(activity)) {
			// The pending flag is cleared before animating, so each request centres the map once.
			CinemaDetailMapActivity.clearCenterPending(activity);
			CinemaDetailMapActivity.getMapController(activity).animateTo(new GeoPoint(
					(int) (CinemaDetailMapActivity.getLocationData(activity).latitude * 1e6),
					(int) (CinemaDetailMapActivity.getLocationData(activity).longitude * 1e6)));
		}
	}
		
	@Override
	public final void onReceivePoi(BDLocation location) {
		//暂不处理
	}
	

}
