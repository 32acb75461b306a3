package com.netease.urs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通行证凭据的本地存储：appkey/appsecret、本机ID、token及密钥
 */
public class CredentialStore {

	public static final String APP_KEY_NAME = "urs_appkey";

	public static final String APP_SECRET_NAME = "urs_appsecret";

	private static final String PREFS_NAME = "urs_credentials";

	private static final String CACHED_ID = "urs_id";

	private static final String CACHED_TOKEN = "urs_token";

	private final SharedPreferences prefs;

	public CredentialStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 未保存时返回空字符串
	 */
	public String getValue(String name) {
		return prefs.getString(name, "");
	}

	public void setValue(String name, String value) {
		prefs.edit().putString(name, value).commit();
	}

	public String getCachedID() {
		return getValue(CACHED_ID);
	}

	public void setCachedID(String id) {
		setValue(CACHED_ID, id);
	}

	public void clearCachedID() {
		prefs.edit().remove(CACHED_ID).commit();
	}

	public String getCachedToken() {
		return getValue(CACHED_TOKEN);
	}

	public void saveToken(String token) {
		setValue(CACHED_TOKEN, token);
	}

	public void clearCachedToken() {
		prefs.edit().remove(CACHED_TOKEN).commit();
	}
}
