/*
 * Stand-in for the Crashlytics SDK: start() only notes that crash reporting was asked for; no
 * report is ever sent anywhere.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

	private static boolean started;

	public static void start(Context context) {
		started = true;
	}

	public static boolean isStarted() {
		return started;
	}
}
