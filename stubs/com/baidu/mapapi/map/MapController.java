/*
 * Stand-in for the Baidu map SDK: MapController, moves and zooms the map. No map tiles can be had here: the map is a plain view that
 * keeps its centre, zoom and overlays.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	private boolean clickEnabled = true;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
	}

	public float setZoom(float zoom) {
		mapView.zoom = Math.max(mapView.getMinZoomLevel(), Math.min(mapView.getMaxZoomLevel(), zoom));
		return mapView.zoom;
	}

	public boolean zoomIn() {
		float before = mapView.zoom;
		return setZoom(before + 1) != before;
	}

	public boolean zoomOut() {
		float before = mapView.zoom;
		return setZoom(before - 1) != before;
	}

	public void enableClick(boolean enable) {
		clickEnabled = enable;
	}
}
