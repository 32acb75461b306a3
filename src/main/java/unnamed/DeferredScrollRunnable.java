/*
 * Runnable that checks whether the header is hidden and animation is enabled; if so, it disables
 * animation and animates the header from the top by StringUtils.toPx(activity, 50).
 */
package unnamed;

import com.netease.movie.activities.MovieDetailActivity;

public final class DeferredScrollRunnable implements Runnable {

    public DeferredScrollRunnable(final MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!MovieDetailActivity.isHeaderVisible(activity)
                && MovieDetailActivity.isAnimationEnabled(activity)) {
            // Clearing the flag first stops a second run from starting another header animation
            // until something re-enables it, as SummaryAnimatorListener does on end or cancel.
            MovieDetailActivity.setAnimationEnabled(activity, false);
            MovieDetailActivity.animateHeaderFromTop(activity,
                    StringUtils.toPx(activity, 50));
        }
    }

    final MovieDetailActivity activity;
}
