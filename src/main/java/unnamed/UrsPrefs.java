/*
 * Static helpers for string values in the default SharedPreferences. The constructor fills the
 * shared prefs field, so an instance must be created before any static method is called. Missing
 * keys read as an empty string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class UrsPrefs
{
	private static SharedPreferences prefs;

	public static String ursIdKey = "com.netease.urs.urs_id";

	public static String ursTokenKey = "com.netease.urs.urs_token";

	public static String productKey = "com.netease.urs.product";

	public static String productVerKey = "com.netease.urs.product_ver";

	public UrsPrefs(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getUrsId() {
		return prefs.getString(ursIdKey, "");
	}

	public static void setUrsId(String ursId) {
		putString(ursIdKey, ursId);
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static String getUrsToken() {
		return prefs.getString(ursTokenKey, "");
	}

	public static String getString(String key) {
		return prefs.getString(key, "");
	}

	/**
	 * Clearing writes an empty string instead of removing the key, which reads back the same as
	 * never having been set.
	 */
	public static void clearUrsId() {
		putString(ursIdKey, "");
	}

	public static void setUrsToken(String ursToken) {
		putString(ursTokenKey, ursToken);
	}

	public static void clearUrsToken() {
		putString(ursTokenKey, "");
	}
}
