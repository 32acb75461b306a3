/*
 * Clears the search input field when its clear control is tapped, by setting its text to the empty
 * string.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.SearchActivity;

public final class SearchClearClickListener implements View.OnClickListener {
	final SearchActivity activity;

	public SearchClearClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
    {
		SearchActivity.getSearchInput(this.activity).setText("");
    }
}
