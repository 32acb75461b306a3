/*
 * Writes info-level logs under the given tag while the global valid flag, on by default, is true.
 */
package com.netease.movie.util;

import android.util.Log;

public class LogControl {
	private static boolean valid = true;

	/**
	 * The argument order is message then tag, the reverse of Log.i.
	 */
	public static void logOut(String info, String tag) {
		if (valid) {
			Log.i(tag, info);
		}
	}

	public static void setValid(boolean valid) {
		LogControl.valid = valid;
	}

}
