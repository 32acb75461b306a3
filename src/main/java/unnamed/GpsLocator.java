/*
 * Singleton that gathers fixes from GPS and two other provider types and forwards them to one
 * LocationCallback. lastLocations keeps the latest fix per provider type (0 GPS, 1 and 2 the
 * location-based providers), filled by GpsProviderListener. dispatchLocation drops type 1 and 2
 * fixes while the stored GPS fix is under two minutes old, then calls the callback and removes the
 * pending timeout task from the handler. onGpsStatusChanged pushes the last known GPS fix on first
 * fix, and stopListening detaches every listener and stops the cell locator if one is set.
 */
package unnamed;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

/**
 * GPS和基站的位置信息的抓取，实现GpsStatus.Listener接口
 * 
 * 
 */
public final class GpsLocator implements GpsStatus.Listener {
    private static GpsLocator instance = new GpsLocator();
	/**
	 * 最近一次用GPS/基站得到位置信息
	 */
	Location[] lastLocations = new Location[3];

	/**
	 * 监听是否开启
	 */
	private boolean listening = false;

	private Handler handler;

	/**
	 * 位置信息回调函数
	 */
	LocationCallback callback = null;

	/**
	 * GPS位置信息监听
	 */
	private GpsProviderListener gpsListener;

	/**
	 * 网络正置信息监听
	 */
	private GpsProviderListener networkListener;

	private LocationManager locationManager;

	private LocationTimeoutTask timeoutTask;

	private CellWifiLocator cellLocator = null;

	public static GpsLocator getInstance() {
        return instance;
    }

	/**
	 * 取消地理位置监听
	 */
	public final void stopListening() {
		// Each removal has its own try block, so one failing removal does not stop the others or
		// the cell locator shutdown.
		try {
			locationManager.removeUpdates(gpsListener);
		} catch (Exception e) {
		}
		try {
			locationManager.removeUpdates(networkListener);
		} catch (Exception e) {
		}
		try {
			locationManager.removeGpsStatusListener(this);
		} catch (Exception e) {
		}
		if (cellLocator != null) {
			cellLocator.stopUpdate();
		}
		listening = false;
	}

	/**
	 * 位置信息是否新点
	 * 
	 * @param location
	 * @return
	 */
	static boolean isLocationFresh(Location location) {
		boolean isFresh = false;
		if (location != null) {
			long lastTime = location.getTime();
			Long now = System.currentTimeMillis();
			// Fresh means the fix time is under 120000 ms behind the current clock; a fix 119 s
			// old is fresh, one 121 s old is not, and null is never fresh.
			if (now - lastTime < 120000)
				isFresh = true;
		}
		return isFresh;
	}

	/**
	 * GPS状态改变监听
	 */
	@Override
	public void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			Location location = locationManager
					.getLastKnownLocation("gps");
			if (location != null)
				dispatchLocation(location, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 信息回调
	 * 
	 * @param location
	 * @param providerType
	 */
	public void dispatchLocation(Location location, int providerType) {
		// With a GPS fix 30 s old in slot 0, a type 1 or 2 fix returns here without reaching the
		// callback or touching the timeout task.
		if (providerType == 1 || providerType == 2) {
			// location from LBS provider. If GPS is recently available, skip.
			if (isLocationFresh(lastLocations[0]))
				return;
		}
		if (callback != null)
			callback.onLocation(location);
		// The timeout task is removed only while it is not cancelled and a handler exists, so a
		// delivered fix stops it from firing.
		if (timeoutTask != null && !timeoutTask.isCancelled()
				&& handler != null) {
			handler.removeCallbacks(timeoutTask);
		}
	}
}
