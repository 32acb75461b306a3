/*
 * Handles the server's cinema keyword tips for the search screen. It hides the progress and
 * no-result views, and on success shows the tips in the shared tips adapter and records whether
 * any came back.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.SearchActivity;
import com.netease.movie.document.KeywordTip;
import com.netease.movie.response.GetCinemaKeywordReminderResponse;

final class CinemaKeywordReminderCallback implements RequestCallback {
	final SearchTextWatcher watcher;

	CinemaKeywordReminderCallback(SearchTextWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		// These hide on every outcome, so a failed request leaves neither the spinner nor the
		// no-result view on screen and the list as it was.
		SearchActivity.getProgressLayout(this.watcher.activity).setVisibility(View.INVISIBLE);
		SearchActivity.getNoResultLayout(this.watcher.activity).setVisibility(View.INVISIBLE);
		if ((response != null) && (response.isSuccess())
				&& ((response instanceof GetCinemaKeywordReminderResponse))) {
			KeywordTip[] tips = ((GetCinemaKeywordReminderResponse) response).getList();
			// Marks the list as showing tips, which SearchResultClickListener reads to treat a tap
			// as a keyword rather than a result.
			SearchActivity.setHistoryShown(this.watcher.activity, true);
			SearchActivity.getAdapter(this.watcher.activity).setListItems(tips);
			SearchActivity.getResultListView(this.watcher.activity).setAdapter(SearchActivity.getAdapter(this.watcher.activity));
			SearchActivity.getResultListView(this.watcher.activity).setVisibility(View.VISIBLE);
			// A null array and a zero-length one both count as no tips.
			if ((tips != null) && (tips.length > 0)) {
				SearchActivity.setSearchType(this.watcher.activity, SearchActivity.SearchType.SEARCH_HAS_TIPS);
			}
			else
			{
				SearchActivity.setSearchType(this.watcher.activity, SearchActivity.SearchType.SEARCH_NO_TIPS);
			}
		}
	}
}
