package com.netease.movie.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.adapter.DistrictWheelAdapter;

/**
 * Vertical picker: shows up to visibleItems items around the current one; tapping an item makes it
 * current.
 */
public class WheelView extends LinearLayout {
	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		rebuild();
	}

	public WheelAdapter getViewAdapter() {
		return adapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		currentItem = index;
		rebuild();
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		int first = Math.max(0, Math.min(currentItem - visibleItems / 2, count - visibleItems));
		int last = Math.min(count, first + visibleItems);
		int textSize = adapter instanceof DistrictWheelAdapter ? ((DistrictWheelAdapter) adapter).getTextSize() : 0;
		for (int i = first; i < last; i++) {
			TextView item = new TextView(getContext());
			item.setText(adapter.getItem(i));
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, 12, 0, 12);
			if (textSize > 0) {
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			item.setTextColor(i == currentItem ? Color.BLACK : Color.GRAY);
			final int index = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
