/*
 * Handles the search screen's back control by hiding the soft keyboard and then finishing the
 * activity.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.SearchActivity;

public final class SearchBackClickListener implements View.OnClickListener {
	final SearchActivity activity;

	public SearchBackClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
    {
		SearchActivity.hideSoftInput(activity);
		activity.finish();
    }
}
