package com.netease.movie.adapter;

import android.content.Context;

import com.netease.movie.document.District;
import com.netease.movie.view.WheelAdapter;

import java.util.ArrayList;

/**
 * Wheel items from a list of districts, shown by name.
 */
public class DistrictWheelAdapter implements WheelAdapter {
	private final Context context;
	private final ArrayList districts;
	private int textSize;

	public DistrictWheelAdapter(Context context, ArrayList districts) {
		this.context = context;
		this.districts = districts;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}

	@Override
	public int getItemsCount() {
		return districts == null ? 0 : districts.size();
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return ((District) districts.get(index)).getName();
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String name = getItem(i);
			if (name != null && name.length() > max) {
				max = name.length();
			}
		}
		return max;
	}
}
