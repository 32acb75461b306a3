/*
 * Level-gated wrapper over android.util.Log: a message prints only if the static level reaches its
 * threshold. The level starts at 0, so only errors pass until setLevel raises it.
 */
package com.common.log;

public final class Log {
	private static int level = 0;

	public static void setLevel(LogLevel level) {
		Log.level = level.value;
	}

	public static void warn(String tag, String msg) {
		// Strictly above ERROR, so WARNNING or any higher level enables warnings.
		if (level > LogLevel.ERROR.value) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (level >= LogLevel.DEBUG.value) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (level >= LogLevel.INFORMATIN.value) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (level >= LogLevel.ERROR.value) {
			android.util.Log.e(tag, msg);
		}
	}

	public enum LogLevel {
		/*默认只打开错误日志*/
		ERROR(0),
		WARNNING(1),
		INFORMATIN(2),
		DEBUG(3),
		VERBOSE(4);
		
		final int value;
		private LogLevel(int value) {
			this.value = value;
		}
	}
}
