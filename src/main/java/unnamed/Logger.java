/*
 * Static level gate over Android logging: info needs level 2 or more and error needs 0 or more, so
 * the default 0 logs errors only.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    public static int level = 0;

    public static void info(String tag, String message) {
        if (level >= 2) {
            Log.i(tag, message);
        }
    }
    
    public static void error(String tag, String msg, Throwable t) {
        if (level >= 0) {
            Log.e(tag, msg, t);
        }
    }
}
