/*
 * Stand-in for the ad SDK's AdController: one ad slot. With no ad server it never has an ad, so
 * its update listener is never called and it has no view.
 */
package com.netease.ad;

import android.view.View;

import java.util.HashMap;

public class AdController {

	public interface AdUpdateListner {
		void onAdUpdate(AdController adController);
	}

	private final HashMap<String, String> params;

	private AdUpdateListner listener;

	AdController(HashMap<String, String> params) {
		this.params = params;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public void setAdUpdateListener(AdUpdateListner listener) {
		this.listener = listener;
	}

	/**
	 * The ad of this slot; null, since none is ever delivered.
	 */
	public AdInfo getAd() {
		return null;
	}

	public View getAdView() {
		return null;
	}

	public void destroy() {
		listener = null;
	}
}
