/*
 * Holds a TabCircleActivity and, when run, sets only that activity's first-load flag to true;
 * TabCircleBoardItemClickListener clears the flag on each accepted tap.
 */
package unnamed;

import com.netease.movie.activities.TabCircleActivity;

/**
 * Turns board taps back on for TabCircleBoardItemClickListener.
 */
public final class CircleShowLoadingRunnable implements Runnable {
    final TabCircleActivity activity;

    public CircleShowLoadingRunnable(final TabCircleActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        TabCircleActivity.setFirstLoad(activity, true);
    }
}
