package com.netease.urs.util;

import android.util.Log;

/**
 * 通行证模块日志
 */
public class Logger2 {

	public static boolean enabled = true;

	public static void log(String tag, String msg) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void log(String tag, String msg, Throwable t) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg), t);
		}
	}
}
