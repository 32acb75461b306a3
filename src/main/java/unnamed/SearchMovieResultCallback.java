/*
 * Applies a movie search response for the keyword it was made with. Results fill the movie adapter
 * and show the keyword and count; a failure maps to the no-result or server-error state.
 */
package unnamed;

import com.netease.movie.activities.SearchActivity;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.response.SearchMovieResponse;

public final class SearchMovieResultCallback implements RequestCallback {
	final SearchActivity activity;
	final String keyword;

	public SearchMovieResultCallback(SearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		if ((response != null) && (response.isSuccess())
				&& ((response instanceof SearchMovieResponse))) {
			MovieListItem[] movies = ((SearchMovieResponse) response).getList();
			// Cleared before the empty check, so taps on the list are treated as results rather
			// than tips even when nothing matched.
			SearchActivity.setHistoryShown(this.activity, false);
			// Zero movies and a null list both end in SEARCH_NO_RESULT and leave the movie adapter
			// unchanged.
			if ((movies == null) || (movies.length <= 0)) {
				SearchActivity.setSearchType(this.activity, SearchActivity.SearchType.SEARCH_NO_RESULT);
				return;
			}
			SearchActivity.getMovieAdapter(this.activity).setMovies(movies);
			SearchActivity.getResultListView(this.activity).setAdapter(SearchActivity.getMovieAdapter(this.activity));
			SearchActivity.setSearchType(this.activity, SearchActivity.SearchType.SEARCH_MOVIE_HAS_RESULT);
			SearchActivity.getSearchTypeText(this.activity).setText("\"" + this.keyword + "\"");
			// The count is the array length turned into a string, e.g. 4 movies show "4".
			SearchActivity.getResultCountText(this.activity).setText("" + movies.length);
        }
        else if (response != null && response.getRetcode() == 460)
        {
            // Retcode 460 is treated as an empty result rather than an error; a null response or
            // any other failure falls to the server-error state.
            SearchActivity.setSearchType(this.activity, SearchActivity.SearchType.SEARCH_NO_RESULT);
        }
        else
        {
            SearchActivity.setSearchType(this.activity, SearchActivity.SearchType.SEARCH_SERVER_ERROR);
        }
    }
}
