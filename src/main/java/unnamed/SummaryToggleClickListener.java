/*
 * Click handler that switches the movie summary between the short plot and the full description,
 * using the activity's detail-loaded flag as the toggle state. Each click swaps the hint arrow
 * image, flips the flag and swaps which of the two layouts is visible.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.netease.movie.R;
import com.netease.movie.activities.MovieDetailActivity;

public final class SummaryToggleClickListener implements View.OnClickListener {

    public SummaryToggleClickListener(final MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The flag is read before it is flipped: false means the full description is currently
        // hidden, so this click expands it.
        if (!MovieDetailActivity.isDetailLoaded(activity)) {
            MovieDetailActivity.getExpandHintImage(activity).setImageResource(
                    R.drawable.movie_detail_all_sumary_up);
            MovieDetailActivity.setDetailLoaded(activity, true);

            final TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0);

            animation.setDuration(500);
            // The two layouts are always given opposite visibilities, so exactly one of them shows
            // after a click here.
            MovieDetailActivity.getDetailDescLayout(activity).setVisibility(
                    View.VISIBLE);
            MovieDetailActivity.getPlotShortLayout(activity).setVisibility(
                    View.GONE);
        } else {
            // Collapsing restores the closed arrow image and clears the flag, so the next click
            // takes the expand branch again.
            MovieDetailActivity.getExpandHintImage(activity).setImageResource(
                    R.drawable.movie_detail_all_sumary);
            MovieDetailActivity.setDetailLoaded(activity, false);

            final TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1.0f);

            animation.setDuration(500);

            MovieDetailActivity.getDetailDescLayout(activity).setVisibility(
                    View.GONE);
            MovieDetailActivity.getPlotShortLayout(activity).setVisibility(
                    View.VISIBLE);
        }
    }

    final MovieDetailActivity activity;
}
