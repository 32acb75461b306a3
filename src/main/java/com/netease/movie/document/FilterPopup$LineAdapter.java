/*
 * Feeds the left-hand list of subway lines in FilterPopup's subway mode. setDate keeps the lines
 * with a positive count for the current mode, and setSelect marks one line. getView shows each
 * line's name with its count and gives the selected row a white background.
 */
package com.netease.movie.document;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;

import java.util.ArrayList;

import unnamed.StringUtils;

class FilterPopup$LineAdapter extends BaseAdapter {

	final FilterPopup filterPopup;

	/**
	 * Public field; FilterPopup reads rows through getItem, using positions in this filtered list.
	 */
	public ArrayList<SubWayLineItem> subWayList = new ArrayList<SubWayLineItem>();

	private int selectedIndex = 0;

	FilterPopup$LineAdapter(FilterPopup filterPopup) {
		this.filterPopup = filterPopup;
	}

	public void setSelect(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	public void setDate(ArrayList<SubWayLineItem> list) {

		// No invalidation is sent before the refill here; observers hear only the change at the
		// end.
		subWayList.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				SubWayLineItem item = list.get(i);
				if (FilterPopup$LineAdapter.this.filterPopup.isGroupon) {
					if (item.grouponCountGet() > 0) {
						subWayList.add(item);
					}
				} else {
					// The cinema count goes through StringUtils.toInt before the comparison, while
					// the groupon count is compared directly.
					if (StringUtils.toInt(item
							.cinemaCountGet()) > 0) {
						subWayList.add(item);
					}
				}
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return subWayList.size();
	}

	@Override
	public Object getItem(int position) {
		return subWayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView tv = null;
		if (convertView == null) {
			tv = new TextView(FilterPopup$LineAdapter.this.filterPopup.mContext);
			tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
			tv.setTextColor(FilterPopup$LineAdapter.this.filterPopup.mContext.getResources().getColor(
					R.color.color_v2_text_black));
			tv.setMinHeight(StringUtils.dpToPx(
					FilterPopup$LineAdapter.this.filterPopup.mContext, 50));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					StringUtils.dpToPx(
							FilterPopup$LineAdapter.this.filterPopup.mContext,
							FilterPopup.TEXT_SIZE_DP));
			tv.setPadding(StringUtils.dpToPx(
					FilterPopup$LineAdapter.this.filterPopup.mContext, 10), 0, 0, 0);
		} else {
			tv = (TextView) convertView;
		}

		SubWayLineItem item = (SubWayLineItem) getItem(position);

		// The count is appended to an empty string, so the cinema value is shown as returned,
		// without the toInt step the filter uses.
		String countStr = "";
		if (FilterPopup$LineAdapter.this.filterPopup.isGroupon) {
			countStr += item.grouponCountGet();
		} else {
			countStr += item.cinemaCountGet();
		}

		tv.setText(item.getName() + "(" + countStr + ")");
		// The background is set on every call, since a recycled view may have been the selected
		// row before.
		if (selectedIndex == position) {
			tv.setBackgroundColor(Color.WHITE);
		} else {
			tv.setBackgroundColor(0xfff5f5f5);
		}

		return tv;
	}
}
