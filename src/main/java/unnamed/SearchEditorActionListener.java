/*
 * Runs a movie search when the keyboard's search action is pressed, and rejects a blank keyword
 * with a toast.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.netease.movie.activities.SearchActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	public SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId,
			KeyEvent event) {
		// Other editor actions are ignored; returning false for every action leaves the event
		// unconsumed, so the default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String keyword = SearchActivity.getSearchInput(this.activity).getText().toString().trim();
			// The keyword is trimmed first, so input made only of spaces counts as empty.
			if (StringUtils.isEmpty(keyword)) {
				ToastUtil.showLongToast(this.activity, "搜索关键词不能为空");
			} else {
				SearchActivity.searchMovie(this.activity, keyword);
				SearchActivity.hideSoftInput(this.activity);
				// A search click event is recorded only for a non-empty search.
				MovieDataManager.getInstance().getEventWatcher().addEvent("click_count", "搜索");
			}
		}
		return false;
	}
}
