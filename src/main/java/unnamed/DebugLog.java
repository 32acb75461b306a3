package unnamed;

import android.util.Log;

public final class DebugLog {
    private static boolean enabled = true;

    public static void info(String name, String str) {
        if (enabled) {
            Log.i(str, name);
        }
    }
}
