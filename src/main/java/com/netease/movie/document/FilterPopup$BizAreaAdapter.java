/*
 * Feeds the right-hand list of business areas in FilterPopup's business-area mode. setDate
 * replaces the rows with only the areas that have a positive count for the popup's current mode.
 * While the search bar is visible, setDate also rebuilds the bar's index labels. setTitle then
 * pushes a summary row to position 0, which getView draws plainly while other rows get an
 * uppercase index letter only where the letter changes.
 */
package com.netease.movie.document;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.requests.CityBaseInfoRequest;
import com.netease.movie.requests.CityBaseInfoRequest.CCBizArea;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.StringUtils;

class FilterPopup$BizAreaAdapter extends BaseAdapter {

	final FilterPopup filterPopup;

	/**
	 * Public so FilterPopup's search-bar listener and click handling read the same rows; after
	 * setTitle, index 0 is the summary row.
	 */
	public ArrayList<CityBaseInfoRequest.CCBizArea> bizList = new ArrayList<CityBaseInfoRequest.CCBizArea>();

	FilterPopup$BizAreaAdapter(FilterPopup filterPopup) {
		this.filterPopup = filterPopup;
	}

	public void setDate(ArrayList<CityBaseInfoRequest.CCBizArea> list) {
		bizList.clear();
		// Observers are told the old rows are gone before the refill, then told of the new rows
		// after it.
		notifyDataSetInvalidated();
		if (list != null && list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {
				CityBaseInfoRequest.CCBizArea item = list.get(i);
				// Groupon mode filters on group counts and cinema mode on cinema counts; a zero or
				// negative count drops the row, so an area with 0 cinemas never appears in cinema
				// mode.
				if (FilterPopup$BizAreaAdapter.this.filterPopup.isGroupon) {
					if (item.groupCountGet() > 0) {
						bizList.add(item);
					}
				} else {
					if (item.cinemaCountGet() > 0) {
						bizList.add(item);
					}
				}
			}
		}

		notifyDataSetChanged();

		// Labels are built only while the bar is visible, so callers must make it visible before
		// calling setDate; they come from the filtered rows, before setTitle adds the summary row.
		if (FilterPopup$BizAreaAdapter.this.filterPopup.mBar.getVisibility() == View.VISIBLE) {
			ArrayList<String> labelList = new ArrayList<String>();
			for (int i = 0; i < bizList.size(); i++) {
				CityBaseInfoRequest.CCBizArea item = bizList.get(i);
				String headChar = item.getSpell();
				// Each distinct spell is kept once in first-seen order; rows spelled b, b, s give
				// labels b, s, and the 全 entry is put in front when any row exists, giving 全, b,
				// s.
				if (headChar != null && !labelList.contains(headChar)) {
					labelList.add(headChar);
				}
			}
			if (bizList.size() > 0) {
				labelList.add(0, "全");
			}
			String[] labels = new String[labelList.size()];
			for (int i = 0; i < labelList.size(); i++) {
				labels[i] = labelList.get(i);
			}
			FilterPopup$BizAreaAdapter.this.filterPopup.mBar.setLabels(labels);
		}
	}

	/**
	 * Inserts at index 0 without filtering, so the row shows even with a zero count and even when
	 * no other rows exist; getView relies on it being first.
	 */
	public void setTitle(CityBaseInfoRequest.CCBizArea item) {
		bizList.add(0, item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bizList.size();
	}

	@Override
	public Object getItem(int position) {
		return bizList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the click handlers in FilterPopup work from the position
		// instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView tv = null;
		// Styling is applied only when a new TextView is made; recycled views keep it, while the
		// text is set on every call.
		if (convertView == null) {
			tv = new TextView(FilterPopup$BizAreaAdapter.this.filterPopup.mContext);
			tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
			tv.setTextColor(FilterPopup$BizAreaAdapter.this.filterPopup.mContext.getResources().getColor(
					R.color.color_v2_text_black));
			tv.setMinHeight(StringUtils.dpToPx(
					FilterPopup$BizAreaAdapter.this.filterPopup.mContext, 50));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					StringUtils.dpToPx(
							FilterPopup$BizAreaAdapter.this.filterPopup.mContext,
							FilterPopup.TEXT_SIZE_DP));
			tv.setPadding(StringUtils.dpToPx(
					FilterPopup$BizAreaAdapter.this.filterPopup.mContext, 10), 0, 0, 0);
		} else {
			tv = (TextView) convertView;
		}

		CityBaseInfoRequest.CCBizArea item = (CityBaseInfoRequest.CCBizArea) getItem(position);
		String spell = item.getSpell();
		String headChar;

		if (spell != null) {
			headChar = spell.toUpperCase(Locale.CHINA);
		} else {
			headChar = "";
		}

		// Position 0 is the summary row and never gets a letter. From position 2 on, the letter is
		// dropped when the spell matches the row above, so rows spelled b, b, s after the summary
		// read "B  name(n)", "     name(n)", "S  name(n)". Position 1 always keeps its letter,
		// which is empty when its spell is null.
		if (position == 0) {
			headChar = null;
		} else {
			if (position > 1) {// 第二行才有意义
				CityBaseInfoRequest.CCBizArea preItem = (CityBaseInfoRequest.CCBizArea) getItem(position - 1);
				if (spell == null || spell.equals(preItem.getSpell())) {
					headChar = null;
				}
			}
		}

		int count = 0;
		if (FilterPopup$BizAreaAdapter.this.filterPopup.isGroupon) {
			count = item.groupCountGet();
		} else {
			count = item.cinemaCountGet();
		}

		if (headChar != null) {
			tv.setText(headChar + "  " + item.getName() + "(" + count + ")");
		} else {
			tv.setText("     " + item.getName() + "(" + count + ")");
		}

		// Replaces the text set above, so the summary row carries neither a letter nor the indent.
		if (position == 0) {
			tv.setText(item.getName() + "(" + count + ")");
		}

		return tv;
	}

}
