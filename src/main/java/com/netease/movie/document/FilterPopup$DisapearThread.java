/*
 * Hides and empties the index-letter overlay; FilterPopup's search-bar listener posts it one
 * second after each touch.
 */
package com.netease.movie.document;

import android.view.View;

class FilterPopup$DisapearThread implements Runnable {

	final FilterPopup filterPopup;

	FilterPopup$DisapearThread(FilterPopup filterPopup) {
		this.filterPopup = filterPopup;
	}

	@Override
	public void run() {
		filterPopup.txtOverlay.setText("");
		filterPopup.txtOverlay.setVisibility(View.GONE);
	}
}
