/*
 * Table translating AsyncTaskEx.Status ordinals into switch labels: RUNNING maps to 1, FINISHED to
 * 2, and any other status stays 0.
 */
package unnamed;

import com.common.async_http.AsyncTaskEx;

public final class StatusSwitchMap {
    // Maps AsyncTaskEx.Status ordinals to switch case labels.
    public static final int[] map = new int[AsyncTaskEx.Status.values().length];

    static {
        // NoSuchFieldError is caught so that a missing constant leaves its entry at 0.
        try {
            map[AsyncTaskEx.Status.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[AsyncTaskEx.Status.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
