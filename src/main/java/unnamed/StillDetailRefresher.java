package unnamed;

import com.netease.movie.activities.StillDetailActivity;

/**
 * Posted as a delayed task that hides the still detail controls when it runs.
 */
public final class StillDetailRefresher implements Runnable {

    final StillDetailActivity activity;

    public StillDetailRefresher(StillDetailActivity stilldetailactivity)
    {
        activity = stilldetailactivity;
    }

    public final void run()
    {
        StillDetailActivity.triggerHideControls(this.activity);
    }
}
