/*
 * Stand-in for the Baidu map SDK: Overlay, something drawn over the map. No map tiles can be had here: the map is a plain view that
 * keeps its centre, zoom and overlays.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
