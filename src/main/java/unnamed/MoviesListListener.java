/*
 * Handles the movie list request. It always ends the pull refresh first. A successful list
 * response is fed into the movie store, the load status is set from the outcome, and the views are
 * always redrawn last.
 */
package unnamed;

import com.netease.movie.fragments.TabTicketsMovieFragment;
import com.netease.movie.response.MoviesListResponse;

public final class MoviesListListener implements RequestCallback {
	final TabTicketsMovieFragment fragment;

	public MoviesListListener(TabTicketsMovieFragment tabTicketsMovieFragment) {
		this.fragment = tabTicketsMovieFragment;
	}

	public final void onRequestComplete(NetworkResponse networkResponse) {
		TabTicketsMovieFragment.getRefreshView(this.fragment).finishRefresh();

		if (networkResponse != null && networkResponse.isSuccess()) {
			// A successful response of another type sets no status but still leads to a redraw.
			if (networkResponse instanceof MoviesListResponse) {
				MoviesListResponse response = (MoviesListResponse) networkResponse;

				TabTicketsMovieFragment.getMovieStore(fragment).update(response.isValable,
						response.getList(), response.getMaxNotifyList());

				// Status 1000 follows a non-empty list; 1003 follows an empty or missing one.
				if (response.getList() != null && response.getList().length != 0) {
					TabTicketsMovieFragment.getLoadState(fragment).status = 1000;
				} else {
					TabTicketsMovieFragment.getLoadState(fragment).status = 1003;
				}
			}
		} else {
			TabTicketsMovieFragment.getHost(fragment).showError(networkResponse, "当前网络不畅，请稍后重试");
			// On failure, the error is shown, and status is 1001 only when no movies are stored.
			// With stored movies, it is 1000.
			if (TabTicketsMovieFragment.getMovieStore(fragment).isEmpty()) {
				TabTicketsMovieFragment.getLoadState(fragment).status = 1001;
			} else {
				TabTicketsMovieFragment.getLoadState(fragment).status = 1000;
			}
		}
		TabTicketsMovieFragment.updateViews(this.fragment);
	}
}
