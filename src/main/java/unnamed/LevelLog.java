/*
 * Static logging gate that passes messages on to Android's Log only when the shared level is high
 * enough for their severity, so raising the level turns on more output.
 */
package unnamed;

import android.util.Log;

public final class LevelLog {

    // Errors are logged at any level from 0, info from 2, debug from 3.
    public static int level = 0;

    public static void error(String tag, String msg) {
        if (level >= 0) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (level >= 0) {
            Log.e(tag, msg, t);
        }
    }

    public static void info(String tag, String msg) {
        if (level >= 2) {
            Log.i(tag, msg);
        }
    }

    public static void debugObject(Object object, String msg) {
        // Uses the object's canonical class name as the tag, then applies the same level-3 gate as
        // debug.
        String className = object.getClass().getCanonicalName();
        debug(className, msg);
    }

    public static void debug(String tag, String msg) {
        if (level >= 3) {
            Log.d(tag, msg);
        }
    }
}
