package unnamed;

import com.common.async_http.AsyncTaskEx;

public final class StatusSwitchMap {
    // Maps AsyncTaskEx.Status ordinals to switch case labels.
    public static final int[] $SwitchMap$com$common$async_http$AsyncTaskEx$Status = new int[AsyncTaskEx.Status.values().length];

    static {
        // NoSuchFieldError is swallowed so a missing enum constant leaves its slot at 0 instead of
        // failing class initialisation.
        try {
            $SwitchMap$com$common$async_http$AsyncTaskEx$Status[AsyncTaskEx.Status.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$common$async_http$AsyncTaskEx$Status[AsyncTaskEx.Status.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
