package com.common.Log;

import com.common.log.Log;

/**
 * 日志输出，tag可以是对象(取其类名)
 */
public class Logger {

	public static void info(String tag, String msg) {
		Log.info(tag, msg);
	}

	public static void info(Object obj, String msg) {
		Log.info(obj == null ? "null" : obj.getClass().getSimpleName(), msg);
	}
}
