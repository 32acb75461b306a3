/*
 * Stand-in for the ad SDK's AdManager: it keeps the context it is given and hands out controllers;
 * there is no ad server, so no controller ever gets an ad.
 */
package com.netease.ad;

import android.content.Context;

import java.util.HashMap;

public class AdManager {

	public static boolean LOG_ENABLE = false;

	private static AdManager instance;

	private Context context;

	private String appId;

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(Context context, String appId) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.appId = appId;
	}

	public Context getContent() {
		return context;
	}

	public String getAppId() {
		return appId;
	}

	public AdController creatAdController(HashMap<String, String> params) {
		return new AdController(params);
	}

	public void destroy() {
		context = null;
	}
}
