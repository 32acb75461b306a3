/*
 * Stand-in for the ad SDK's AdInfo: an ad with its item, picture and show/click counting.
 */
package com.netease.ad;

import com.netease.ad.document.AdItem;

public class AdInfo {

	private final AdItem item;

	private int shows;

	private int clicks;

	public AdInfo(AdItem item) {
		this.item = item;
	}

	public AdItem getAdItem() {
		return item;
	}

	public String getImgUrl() {
		return item.getPicLargePath();
	}

	public void addShow() {
		shows++;
	}

	public int getShows() {
		return shows;
	}

	public void onClick(boolean byUser) {
		if (byUser) {
			clicks++;
		}
	}

	public int getClicks() {
		return clicks;
	}
}
