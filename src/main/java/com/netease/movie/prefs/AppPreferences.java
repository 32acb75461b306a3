package com.netease.movie.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain key/value settings of the app in SharedPreferences, among them the ticket server host
 * that the server setting saves.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_HOST = "server_host";

    private static AppPreferences instance;

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        instance = this;
    }

    /**
     * The instance made last from a context; null before any was made.
     */
    public static AppPreferences getInstance() {
        return instance;
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void saveHost(String host) {
        put(KEY_HOST, host);
    }

    /**
     * The saved server host, or null when none was saved.
     */
    public String getHost() {
        return get(KEY_HOST);
    }
}
