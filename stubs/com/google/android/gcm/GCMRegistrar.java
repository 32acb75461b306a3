/*
 * Stand-in for the GCM client library's GCMRegistrar: keeps whether this device counts as
 * registered on the app's server (h is the library's name for that check in the app's build).
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	private static boolean registered;

	static void setRegistered(Context context, boolean value) {
		registered = value;
	}

	public static boolean h(Context context) {
		return registered;
	}
}
