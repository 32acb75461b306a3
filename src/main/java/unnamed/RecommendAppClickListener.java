/*
 * Asks the activity to reload its recommended-app list whenever the view this listener is set on
 * is clicked.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.RecommendAppActivity;

public final class RecommendAppClickListener implements View.OnClickListener {
    final RecommendAppActivity activity;

    public RecommendAppClickListener(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RecommendAppActivity.reload(this.activity);
    }
}
