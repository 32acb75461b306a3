/*
 * Reacts to each change in the search box. Empty input resets the list and returns to the plain
 * movie or cinema mode. Otherwise movie mode asks the server for keyword tips, and cinema mode
 * filters the loaded cinemas locally or, when none are loaded, asks the server for cinema tips.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.netease.movie.activities.SearchActivity;
import com.netease.movie.document.Cinema;
import com.netease.movie.requests.NTESMovieRequester;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	public SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// Both the changed text and the field's current text are checked after trimming, so spaces
		// alone count as empty and reset the screen.
		if ((text.toString().trim().equals(""))
				|| (SearchActivity.getSearchInput(this.activity).getText().toString().trim()
						.equals(""))) {
			SearchActivity.getAdapter(this.activity).clearListItems();
			SearchActivity.getCountLayout(this.activity).setVisibility(View.GONE);
			// The state chosen returns the screen to the idle state of the current search kind.
			if (SearchActivity.isMovieSearch(this.activity))
				SearchActivity.setSearchType(this.activity, SearchActivity.SearchType.SEARCH_TYPE_IS_MOVIE);
            else
                SearchActivity.setSearchType(this.activity, SearchActivity.SearchType.SEARCH_TYPE_IS_CINEMA);
			return;
        }
		// The city code from the user info is sent with both server tip requests.
		String cityCode = MovieDataManager.getInstance().getUserInfo().getCityCode();
		// The adapter keeps the trimmed keyword, while the requests below send the untrimmed text.
		SearchActivity.getAdapter(this.activity).setSearchKeyword(text.toString().trim());
		SearchActivity.getCountLayout(this.activity).setVisibility(View.VISIBLE);
		if (SearchActivity.isMovieSearch(this.activity)) {
			// The answer comes back through MovieKeywordReminderCallback, which reaches the
			// activity through this watcher.
			NTESMovieRequester.getMovieKeywordReminder(cityCode, text.toString(),
					new MovieKeywordReminderCallback(this));
		} else if ((SearchActivity.getCinemas(this.activity) != null)
				&& (SearchActivity.getCinemas(this.activity).length > 0)) {
			// filter the already loaded cinemas locally
			SearchActivity.setHistoryShown(this.activity, false);
			// Trimmed text matches by substring on spelling or name, ignoring letter case.
			String keyword = text.toString().trim().toLowerCase();
            // e.g. typing "AB" keeps a cinema named "Abc" and any cinema whose spell contains
            // "ab".
            ArrayList<Cinema> matchedCinemas = new ArrayList<>();
			for (Cinema cinema : SearchActivity.getCinemas(this.activity))
				if ((cinema.getSpell().toLowerCase().contains(keyword)) || (cinema.getName().toLowerCase().contains(keyword)))
					matchedCinemas.add(cinema);
			SearchActivity.getCinemaAdapter(this.activity).setCinemas(matchedCinemas);
			SearchActivity.getResultListView(this.activity).setAdapter(SearchActivity.getCinemaAdapter(this.activity));
			SearchActivity.setSearchType(this.activity, SearchActivity.SearchType.SEARCH_CINEMA_HAS_RESULT);
			// The heading shows the untrimmed text in quotes, and the count is the number of
			// matches, which can be 0 while the state still says has-result.
			SearchActivity.getSearchTypeText(this.activity).setText("\"" + text.toString() + "\"");
			SearchActivity.getResultCountText(this.activity).setText("" + matchedCinemas.size());
        }
        else
        {
            // Reached only when no cinemas are loaded, so the server supplies cinema tips instead.
            NTESMovieRequester.getCinemaKeywordReminder(cityCode, text.toString(), new CinemaKeywordReminderCallback(this));
        }
    }

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

	@Override
	public final void afterTextChanged(Editable editable) {
    }
}
