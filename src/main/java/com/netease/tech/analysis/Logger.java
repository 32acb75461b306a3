package com.netease.tech.analysis;

import android.util.Log;

/**
 * Log output of the analysis library.
 */
public class Logger {

	public static boolean enabled = true;

	public static void i(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (enabled) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable t) {
		if (enabled) {
			Log.e(tag, msg, t);
		}
	}
}
