/*
 * Background thread that sleeps one second and then calls TabCircleActivity.activate.
 * TabCircleUserCenterClickListener starts it right after deactivating the activity.
 */
package unnamed;

import com.netease.movie.activities.TabCircleActivity;

public final class TabCircleDelayedRefreshThread extends Thread {

    final TabCircleActivity activity;

    private TabCircleDelayedRefreshThread(final TabCircleActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is unused; it only selects this package-visible constructor.
     */
    TabCircleDelayedRefreshThread(final TabCircleActivity activity, byte unused) {
        this(activity);
    }

    public final void run() {
        try {
            Thread.sleep(1000L);
            // activate runs on this background thread, not on the main thread, and an interrupted
            // sleep skips the call.
            TabCircleActivity.activate(activity);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
