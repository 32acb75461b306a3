/*
 * Stand-in for the Baidu location SDK: LocationClient. It has no device to ask; it answers every
 * start or request with one fixed point and its address, read from the system properties
 * location.latitude, location.longitude, location.city and location.address (default: 39.9087,
 * 116.3975, 北京, 北京市东城区东长安街), delivered on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 6;
		}
		handler.post(new Runnable() {
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = fixedLocation();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	/**
	 * The point set by the location.* system properties.
	 */
	public static BDLocation fixedLocation() {
		BDLocation location = new BDLocation();
		location.setLatitude(Double.parseDouble(System.getProperty("location.latitude", "39.9087")));
		location.setLongitude(Double.parseDouble(System.getProperty("location.longitude", "116.3975")));
		location.setCity(System.getProperty("location.city", "北京"));
		location.setAddrStr(System.getProperty("location.address", "北京市东城区东长安街"));
		location.setRadius(30f);
		location.setLocType(BDLocation.TypeGpsLocation);
		return location;
	}
}
