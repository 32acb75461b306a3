/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): MiPushClient; it keeps the alias asked for, and has no registration id. There is no push service on this
 * device, so nothing is registered and no message arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	private static String alias;

	public static void registerPush(Context context, String appId, String appKey) {
	}

	public static void setAlias(Context context, String alias, String category) {
		MiPushClient.alias = alias;
	}

	public static String getAlias() {
		return alias;
	}

	/**
	 * The id the push service gave this device; null, as none is registered.
	 */
	public static String getRegId(Context context) {
		return null;
	}
}
