/*
 * Treats a call within 500 ms of the last accepted call as a fast click. Rejected calls don't
 * reset the timer.
 */
package com.netease.movie.util;

public class FastClickUtils {
	private static long lastClickTime;

	/**
	 * @return true表示快速点击
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
