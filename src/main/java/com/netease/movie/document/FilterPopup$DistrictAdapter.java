/*
 * Feeds the left-hand list of districts in FilterPopup's business-area mode. It keeps only
 * districts with a positive count for the current mode, and it paints the row at selectedIndex
 * white and the others grey. FilterPopup calls setDate with its district list, then setSelect with
 * the remembered position.
 */
package com.netease.movie.document;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.requests.CityBaseInfoRequest;
import com.netease.movie.requests.CityBaseInfoRequest.CCDistrict;

import java.util.ArrayList;

import unnamed.StringUtils;

class FilterPopup$DistrictAdapter extends BaseAdapter {

	final FilterPopup filterPopup;

	private ArrayList<CityBaseInfoRequest.CCDistrict> mData = new ArrayList<CityBaseInfoRequest.CCDistrict>();

	/**
	 * Index into the filtered rows, not into the list passed to setDate; setDate does not reset
	 * it.
	 */
	private int selectedIndex = 0;

	FilterPopup$DistrictAdapter(FilterPopup filterPopup) {
		this.filterPopup = filterPopup;
	}

	public void setSelect(int index) {

		selectedIndex = index;
		// Redraws all rows so both the old and the new selection change colour.
		notifyDataSetChanged();
	}

	public void setDate(ArrayList<CityBaseInfoRequest.CCDistrict> list) {

		mData.clear();
		notifyDataSetInvalidated();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CityBaseInfoRequest.CCDistrict item = list.get(i);
				// Uses the same filter as the business-area rows, group counts in groupon mode and
				// cinema counts otherwise; the synthetic all-areas row is dropped too when its
				// count is 0.
				if (FilterPopup$DistrictAdapter.this.filterPopup.isGroupon) {
					if (item.groupCountGet() > 0) {
						mData.add(item);
					}
				} else {
					if (item.cinemaCountGet() > 0) {
						mData.add(item);
					}
				}
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView tv = null;

		// Styling is set only on new views; background and text are set on every call because a
		// recycled view carries the previous row's state.
		if (convertView == null) {
			tv = new TextView(FilterPopup$DistrictAdapter.this.filterPopup.mContext);
			tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
			tv.setTextColor(FilterPopup$DistrictAdapter.this.filterPopup.mContext.getResources().getColor(
					R.color.color_v2_text_black));
			tv.setMinHeight(StringUtils.dpToPx(
					FilterPopup$DistrictAdapter.this.filterPopup.mContext, 50));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					StringUtils.dpToPx(
							FilterPopup$DistrictAdapter.this.filterPopup.mContext,
							FilterPopup.TEXT_SIZE_DP));
			tv.setPadding(StringUtils.dpToPx(
					FilterPopup$DistrictAdapter.this.filterPopup.mContext, 10), 0, 0, 0);
		} else {
			tv = (TextView) convertView;
		}

		if (selectedIndex == position) {
			tv.setBackgroundColor(Color.WHITE);
		} else {
			tv.setBackgroundColor(0xfff5f5f5);
		}

		CityBaseInfoRequest.CCDistrict item = (CityBaseInfoRequest.CCDistrict) getItem(position);
		// The number in brackets is the same count the filter checked, so it is always positive.
		if (FilterPopup$DistrictAdapter.this.filterPopup.isGroupon) {
			tv.setText(item.getName() + "(" + item.groupCountGet() + ")");
		} else {
			tv.setText(item.getName() + "(" + item.cinemaCountGet() + ")");
		}

		return tv;
	}

}
