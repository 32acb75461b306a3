/*
 * Stand-in for the Baidu map SDK: MyLocationOverlay, the layer showing the device's position. No map tiles can be had here: the map is a plain view that
 * keeps its centre, zoom and overlays.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private LocationData data;
	private final MapView mapView;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public LocationData getMyLocation() {
		return data;
	}

	public boolean enableCompass() {
		return false;
	}

	public boolean disableCompass() {
		return false;
	}
}
