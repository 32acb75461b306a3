/*
 * Feeds the right-hand list of stations for one subway line. FilterPopup passes the line's station
 * array to setData, which keeps the stations with a positive count for the current mode. It then
 * adds a line-wide summary row through setTitle.
 */
package com.netease.movie.document;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;

import java.util.ArrayList;

import unnamed.StringUtils;

class FilterPopup$StationAdapter extends BaseAdapter {

	final FilterPopup filterPopup;

	/**
	 * After setTitle, index 0 is the summary row for the whole line.
	 */
	public ArrayList<SubWayStationItem> stationList = new ArrayList<SubWayStationItem>();

	FilterPopup$StationAdapter(FilterPopup filterPopup) {
		this.filterPopup = filterPopup;
	}

	public void setData(SubWayStationItem[] list) {

		stationList.clear();
		notifyDataSetInvalidated();
		// A null or empty array leaves the list empty.
		if (list != null && list.length > 0) {
			for (int i = 0; i < list.length; i++) {
				SubWayStationItem item = list[i];
				if (FilterPopup$StationAdapter.this.filterPopup.isGroupon) {
					if (item.groupCountGet() > 0) {
						stationList.add(item);
					}
				} else {
					if (item.cinemaCountGet() > 0) {
						stationList.add(item);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * The summary row is added only when at least one station passed the filter, so a line with no
	 * qualifying stations shows an empty list.
	 */
	public void setTitle(SubWayStationItem item) {
		if (stationList != null && stationList.size() > 0) {
			stationList.add(0, item);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return stationList.size();
	}

	@Override
	public Object getItem(int position) {
		return stationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView tv = null;

		// Styling happens only for new views; the text is set every time.
		if (convertView == null) {
			tv = new TextView(FilterPopup$StationAdapter.this.filterPopup.mContext);
			tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
			tv.setTextColor(FilterPopup$StationAdapter.this.filterPopup.mContext.getResources().getColor(
					R.color.color_v2_text_black));
			tv.setMinHeight(StringUtils.dpToPx(
					FilterPopup$StationAdapter.this.filterPopup.mContext, 50));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					StringUtils.dpToPx(
							FilterPopup$StationAdapter.this.filterPopup.mContext,
							FilterPopup.TEXT_SIZE_DP));
			tv.setPadding(StringUtils.dpToPx(
					FilterPopup$StationAdapter.this.filterPopup.mContext, 10), 0, 0, 0);
		} else {
			tv = (TextView) convertView;
		}

		SubWayStationItem item = (SubWayStationItem) getItem(position);

		int count = 0;

		// The summary row's counts come from the line, so it shows the group count in groupon mode
		// and the cinema count otherwise.
		if (FilterPopup$StationAdapter.this.filterPopup.isGroupon) {
			count = item.groupCountGet();
		} else {
			count = item.cinemaCountGet();
		}
		tv.setText(item.getName() + "(" + count + ")");

		return tv;
	}

}
