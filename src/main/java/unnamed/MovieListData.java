/*
 * Holds the movie tab's lists. movies is filled in refresh mode and cachedMovies in the other
 * mode, while recentMovies keeps the notify entries. update fills the list chosen by its flag.
 * Outside refresh mode, notify entries go first and the rest follow sorted by release date.
 * setRefreshing points visibleMovies at the matching list; update does not change visibleMovies.
 */
package unnamed;

import com.netease.movie.document.MovieListItem;
import com.netease.movie.fragments.TabTicketsMovieFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MovieListData {
	TabTicketsMovieFragment fragment;

	public boolean hasChanged;
	public ArrayList<MovieListItem> visibleMovies;
	public ArrayList<MovieListItem> movies;
	public ArrayList<MovieListItem> cachedMovies;
	public ArrayList<MovieListItem> recentMovies;
	
	public boolean isRefreshing;
	/** One section for all movies instead of one a release date. */
	public boolean noGrouping;
    public MovieListItem selectedMovie;

	public MovieListData(TabTicketsMovieFragment fragment) {
		this.fragment = fragment;
		this.movies = new ArrayList<MovieListItem>();
		this.cachedMovies = new ArrayList<MovieListItem>();
		this.recentMovies = new ArrayList<MovieListItem>();
		this.visibleMovies = this.movies;
	}
	

	public final void update(boolean isRefreshing, MovieListItem[] moviesList,
			MovieListItem[] maxNotifyList) {
		this.isRefreshing = isRefreshing;
		ArrayList<MovieListItem> listItems = this.isRefreshing ? this.movies : this.cachedMovies;
		Set<String> movieIds = new HashSet<String>();
		int frontCount = 0;
		// A list is cleared only when new movies arrive, so a null or empty movie array keeps the
		// old contents.
		if (moviesList != null && moviesList.length > 0) {
			listItems.clear();
		}

		// Notify entries are used only outside refresh mode. With notify entries but no movies,
		// they are appended to the uncleared cache.
		if (maxNotifyList != null && maxNotifyList.length > 0 && !this.isRefreshing) {
			this.recentMovies.clear();
			for (MovieListItem item : maxNotifyList) {
				this.recentMovies.add(item);
				this.cachedMovies.add(item);
				// Null notify entries are still added to the lists but give no id to skip.
				if (item != null) {
					movieIds.add(item.getId());
				}
			}
			// frontCount keeps the notify entries in place during sorting; e.g. with 2 notify
			// entries, indexes 0 and 1 are not sorted.
			frontCount = maxNotifyList.length;
		}

		if (moviesList != null && moviesList.length > 0) {
			for (MovieListItem movieItem : moviesList) {
				// A movie whose id matches a notify entry is skipped, so it appears once. Each
				// movie entry must be non-null, since getId is called on it.
				if (!movieIds.contains(movieItem.getId())) {
					listItems.add(movieItem);
				}
			}

			// Outside refresh mode, the list after the notify items is sorted by release date, earliest first.
			if (!this.isRefreshing) {
				Collections.sort(listItems.subList(frontCount, listItems.size()), new MovieListDataReleaseDateComparator(this));
			}

			// The store's hasChanged is reset only when movies arrived.
			TabTicketsMovieFragment.getMovieStore(this.fragment).hasChanged = false;
		}
	}

	/**
	 * Only movies and cachedMovies are checked; notify entries outside refresh mode also sit in
	 * cachedMovies.
	 */
	public final boolean isEmpty() {
		return this.movies.size() == 0 && this.cachedMovies.size() == 0;
	}

	public final void setRefreshing(boolean isRefreshing) {
		this.isRefreshing = isRefreshing;
		this.visibleMovies = this.isRefreshing ? this.movies : this.cachedMovies;
	}
}
