/*
 * Stand-in for the Baidu map SDK: PopupClickListener, a click on a popup's part. No map tiles can be had here: the map is a plain view that
 * keeps its centre, zoom and overlays.
 */
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
