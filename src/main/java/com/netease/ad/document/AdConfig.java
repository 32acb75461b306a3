/*
 * Static, process-wide settings for the ad code: API version, platform, city and province, app id,
 * delay, test flag, coordinates and screen density. init stores the test flag, sets the AppLog
 * level to 0 and reads densityDpi from the context's display metrics.
 */
package com.netease.ad.document;

import android.content.Context;

import com.netease.ad.tool.AppLog;

public class AdConfig {

	public static final String api_ver = "1.1";

	/**
	 * Compile-time constant, separate from isTest, which init sets at run time.
	 */
	public static final boolean test = false;

	private static boolean isTest;

	public static String curCity = "";

	public static String platform = "android";

	public static String curProvince = "";
	/**
	 * Stays at 240 until init reads the device density.
	 */
	static int dpi = 240;

	public static void init(boolean istest, Context context) {
		isTest = istest;
		AppLog.log_level = 0;
		dpi = context.getResources().getDisplayMetrics().densityDpi;
	}

	public static int getDpi() {
		return dpi;
	}

	private static String appID;

	public static String getAppID() {
		return appID;
	}

	public static void setAppID(String appID) {
		AdConfig.appID = appID;
	}

	private static int delayTime;

	public static int getDelayTime() {
		return delayTime;
	}

	public static void setDelayTime(int delayTime) {
		AdConfig.delayTime = delayTime;
	}

	public static boolean isTest() {
		return isTest;
	}

	private static String longitude;
	private static String latitude;

	public static void setLocation(String longitude, String latitude) {
		AdConfig.longitude = longitude;
		AdConfig.latitude = latitude;
	}

	public static String getLongitude() {
		return AdConfig.longitude;
	}

	public static String getLatitude() {
		return AdConfig.latitude;
	}
}
