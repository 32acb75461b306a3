/*
 * Animator listener that turns the activity's animation flag back on when an animation ends or is
 * cancelled, and toggles the header visible flag when it ends.
 */
package unnamed;

import android.animation.Animator;

import com.netease.movie.activities.MovieDetailActivity;

public final class SummaryAnimatorListener implements Animator.AnimatorListener {

    public SummaryAnimatorListener(final MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        MovieDetailActivity.setAnimationEnabled(activity, true);
        // The header flag is toggled rather than set, so each end callback flips it once; Android
        // also calls onAnimationEnd after onAnimationCancel, so a cancelled animator reaches this
        // line too.
        MovieDetailActivity.setHeaderVisible(activity, !MovieDetailActivity
                .isHeaderVisible(activity));
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        MovieDetailActivity.setAnimationEnabled(activity, true);
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {
    }

    final MovieDetailActivity activity;
}
