/*
 * Animates the height of the activity's bottom layout. Each update reads the animated value as a
 * percentage, interpolates between fromHeight and toHeight, and requests a new layout pass.
 */
package unnamed;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;

import com.netease.movie.activities.MovieDetailActivity;

public final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public HeightAnimatorListener(final MovieDetailActivity activity,
            final int fromHeight, final int toHeight) {
        this.activity = activity;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;

        evaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The animator must produce Integer values on a 0 to 100 scale. For example, a value of 25
        // with fromHeight 100 and toHeight 300 gives a fraction of 0.25, and IntEvaluator returns
        // a height of 150.
        final float fraction_h = (float)(Integer) animation.getAnimatedValue() / 100f;
        MovieDetailActivity.getBottomLayout(activity).getLayoutParams().height = (evaluator
                .evaluate(fraction_h, fromHeight, toHeight));
        MovieDetailActivity.getBottomLayout(activity).requestLayout();
    }

    final MovieDetailActivity activity;
    final int fromHeight;
    final int toHeight;

    private IntEvaluator evaluator;

}
