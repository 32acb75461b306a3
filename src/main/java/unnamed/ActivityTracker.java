package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps the screens that send pictures, as the photo picker's screens are kept.
 */
public final class ActivityTracker {

    private static final ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    private ActivityTracker() {
    }

    public static void register(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }
}
