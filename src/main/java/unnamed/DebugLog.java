/*
 * Writes info-level log lines while the private enabled flag is true.
 */
package unnamed;

import android.util.Log;

public final class DebugLog {
    private static boolean enabled = true;

    /**
     * The argument order is message then tag, the reverse of Log.i.
     */
    public static void info(String message, String tag) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
