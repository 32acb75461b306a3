/*
 * Stand-in for the Baidu map SDK: LocationData, the device's position shown on the map. No map tiles can be had here: the map is a plain view that
 * keeps its centre, zoom and overlays.
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
	public float speed;
	public int satellitesNum;
}
