/*
 * Starts a refresh through the circle screen's refresh view whenever the attached view is clicked,
 * with no gating of repeated clicks.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.CircleActivity;

public final class CircleRefreshClickListener implements View.OnClickListener {

    final CircleActivity activity;

    public CircleRefreshClickListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CircleActivity.getRefreshView(activity).refresh();
    }
}
