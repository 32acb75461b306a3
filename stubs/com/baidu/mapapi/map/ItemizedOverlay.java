/*
 * Stand-in for the Baidu map SDK: ItemizedOverlay, a layer of marked points. No map tiles can be had here: the map is a plain view that
 * keeps its centre, zoom and overlays.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final List<Item> items = new ArrayList<Item>();
	private final Drawable defaultMarker;
	private final MapView mapView;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void addItem(List<Item> list) {
		items.addAll(list);
	}

	public boolean removeItem(Item item) {
		return items.remove(item);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	public Item getItem(int index) {
		return createItem(index);
	}

	protected Item createItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public Drawable getDefaultMarker() {
		return defaultMarker;
	}

	public MapView getMapView() {
		return mapView;
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
