package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

@SuppressLint("NewApi")
public class SharedPrefsStore {

    protected static SharedPrefsStore instance = new SharedPrefsStore();
    public static SharedPrefsStore getInstance() {
        return instance;
    }

    protected Context context = null;
    protected static SharedPreferences prefs;
    protected boolean useApply = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;

    public static void init(Context context) {
        getInstance().context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    protected void ensurePrefs() {
        if (prefs == null && context != null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Put string value to the prefs.
     */
    public void putString(String key, String value) {
        ensurePrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            if (this.useApply)
                editor.apply();
            else
                editor.commit();
        }
    }

    /**
     * Put int value to the prefs.
     */
    public void putInt(String key, int value) {
        ensurePrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            if (this.useApply)
                editor.apply();
            else
                editor.commit();
        }
    }

    /**
     * Put boolean value to the prefs.
     */
    public void putBoolean(String key, boolean value) {
        ensurePrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            if (this.useApply)
                editor.apply();
            else
                editor.commit();
        }
    }

    /**
     * Get integer value by key.
     *
     * @return value if key was found, 0 otherwise.
     */
    public int getInt(String key) {
        ensurePrefs();
        return (prefs != null) ? prefs.getInt(key, 0) : 0;
    }

    /**
     * Get string value by key.
     *
     * @return value if key was found, empty string otherwise.
     */
    public String getString(String key) {
        ensurePrefs();
        return (prefs != null) ? prefs.getString(key, "") : "";
    }

    /**
     * Returns `null` if `key` isn't found; otherwise, return associated value.
     */
    public String getStringOrNull(String key) {
        ensurePrefs();
        return (prefs != null) ? prefs.getString(key, null) : null;
    }

    /**
     * Returns `false` if `key` isn't found; otherwise, return associated value.
     */
    public boolean getBoolean(String key) {
        ensurePrefs();
        return (prefs != null) ? prefs.getBoolean(key, false) : false;
    }

    /**
     * Removes key and corresponding value from preferences.
     */
    public void remove(String key) {
        ensurePrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            if (this.useApply)
                editor.apply();
            else
                editor.commit();
        }
    }
}
