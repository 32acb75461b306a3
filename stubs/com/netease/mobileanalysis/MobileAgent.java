/*
 * Stand-in for the mobile analysis SDK's MobileAgent (com.netease.mobileanalysis): it records the
 * session start and the error check at start-up on the device only; there is no analysis server.
 */
package com.netease.mobileanalysis;

import android.content.Context;

public class MobileAgent {

	private static long sessionStart;

	private static boolean errorCheckDone;

	public static void sessionStart(Context context) {
		sessionStart = System.currentTimeMillis();
	}

	public static long getSessionStart() {
		return sessionStart;
	}

	public static void getErrorOnCreate(Context context) {
		errorCheckDone = true;
	}

	public static boolean isErrorCheckDone() {
		return errorCheckDone;
	}
}
