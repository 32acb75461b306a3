package com.common.perference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * Base of the app's settings stores: the app's default SharedPreferences, opened from the context
 * it is given, with typed reads and writes.
 */
public class BasePerference {

    protected Context context;

    protected SharedPreferences prefs;

    /**
     * Writes are applied in the background where the platform offers apply().
     */
    protected boolean mUseApply = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;

    public void setContext(Context context) {
        this.context = context;
        prefs = null;
        checkPrefs();
    }

    public boolean isContextLive() {
        return context != null;
    }

    /**
     * Opens the preferences when a context is known and they are not open yet.
     */
    protected void checkPrefs() {
        if (prefs == null && context != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public String getString(String key) {
        checkPrefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        checkPrefs();
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public void save(String key, String value) {
        checkPrefs();
        if (prefs != null) {
            commit(prefs.edit().putString(key, value));
        }
    }

    public void save(String key, boolean value) {
        checkPrefs();
        if (prefs != null) {
            commit(prefs.edit().putBoolean(key, value));
        }
    }

    public void save(String key, int value) {
        checkPrefs();
        if (prefs != null) {
            commit(prefs.edit().putInt(key, value));
        }
    }

    public void delete(String key) {
        checkPrefs();
        if (prefs != null) {
            commit(prefs.edit().remove(key));
        }
    }

    private void commit(SharedPreferences.Editor editor) {
        if (mUseApply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
