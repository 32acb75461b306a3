/*
 * Click listener that starts a refresh on TabCircleActivity's refresh view;
 * CircleRefreshFinishRunnable calls finishRefresh on the same view.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.TabCircleActivity;

public final class TabCircleRefreshClickListener implements View.OnClickListener {

	final TabCircleActivity activity;

	public TabCircleRefreshClickListener(final TabCircleActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
        TabCircleActivity.getRefreshView(activity).refresh();
	}
}
