/*
 * Runnable that calls StillDetailActivity.triggerHideControls for its activity, the same call
 * StillDetailPageListener makes on each page scroll.
 */
package unnamed;

import com.netease.movie.activities.StillDetailActivity;

public final class StillDetailHideRunnable implements Runnable {

    final StillDetailActivity activity;

    public StillDetailHideRunnable(StillDetailActivity activity) {
        this.activity = activity;
    }

    public final void run()
    {
        StillDetailActivity.triggerHideControls(activity);
    }
}
