/*
 * Responds to touches on the index bar. It shows the touched label in the overlay and scrolls the
 * business-area list to the first row whose spell contains that label in lower case.
 */
package com.netease.movie.document;

import android.view.View;

import com.netease.movie.requests.CityBaseInfoRequest;
import com.netease.movie.requests.CityBaseInfoRequest.CCBizArea;
import com.netease.movie.view.CitySearchBar$SearchBarTouchListener;

import java.util.Locale;

class FilterPopup$onSearchBarListener implements CitySearchBar$SearchBarTouchListener {

	final FilterPopup filterPopup;

	FilterPopup$onSearchBarListener(FilterPopup filterPopup) {
		this.filterPopup = filterPopup;
	}

	@Override
	public void onTouch(String argStr) {

		filterPopup.txtOverlay.setVisibility(View.VISIBLE);
		filterPopup.txtOverlay.setText(argStr != null ? argStr : "");
		// Removing the pending hide first restarts the one-second timer on each touch, so the
		// overlay stays up while the finger moves along the bar.
		filterPopup.handler.removeCallbacks(filterPopup.thread);
		filterPopup.handler.postDelayed(filterPopup.thread, 1000);

		if (filterPopup.mBusinessAreaListTotal != null
				&& filterPopup.mBusinessAreaListTotal.size() > 0) {
			// mBusinessAreaList is emptied on every touch and refilled from the full copy only for
			// the 全 label; the right list itself reads the adapter, not this list.
			filterPopup.mBusinessAreaList.clear();
			if (argStr.equals("全")) {
				filterPopup.mBusinessAreaList.addAll(filterPopup.mBusinessAreaListTotal);
			} else {
				String headChar = argStr.toLowerCase(Locale.CHINA);
				int listSize = filterPopup.mBizAreaAdapter.getCount();
				// The summary row at 0 has an empty spell and so matches no letter; because i
				// already counts it, setSelection gets the matching row's list position directly.
				for (int i = 0; i < listSize; i++) {
					CityBaseInfoRequest.CCBizArea item = (CityBaseInfoRequest.CCBizArea) filterPopup.mBizAreaAdapter
							.getItem(i);
					if (item.getSpell() != null
							&& item.getSpell().contains(headChar)) {
						filterPopup.listViewRight.setSelection(i);
						break;
					}
				}
			}
		}
	}
}
