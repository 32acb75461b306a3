package unnamed;

import com.netease.movie.activities.StillDetailActivity;

/**
 * Posted once when the stills pager opens: hides the title bar and save button.
 */
public final class StillDetailDelayedStart implements Runnable {

    final StillDetailActivity activity;

    public StillDetailDelayedStart(StillDetailActivity activity1) {
        activity = activity1;
    }

    public final void run() {
        StillDetailActivity.triggerHideControls(activity);
    }
}
