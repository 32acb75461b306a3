/*
 * Gives each SearchType constant a fixed case label from 1 to 9, indexed by its ordinal, so a
 * switch on SearchType can jump by label and still work if the enum's constants are reordered.
 */
package unnamed;

import com.netease.movie.activities.SearchActivity;

// Maps SearchType ordinals to the case labels of switch statements on SearchType.
public final class SearchTypeSwitchMap {
	/**
	 * Sized to the enum's current length; a slot left unset stays 0, which matches no case label.
	 */
	public static final int[] map = new int[SearchActivity.SearchType.values().length];

	static {
		// Each assignment is guarded on its own, so a NoSuchFieldError for one constant leaves the
		// other labels in place.
		try {
			map[SearchActivity.SearchType.SEARCH_TYPE_IS_MOVIE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[SearchActivity.SearchType.SEARCH_TYPE_IS_CINEMA.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[SearchActivity.SearchType.SEARCH_HAS_TIPS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			map[SearchActivity.SearchType.SEARCH_NO_TIPS.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			map[SearchActivity.SearchType.SEARCH_CINEMA_HAS_RESULT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			map[SearchActivity.SearchType.SEARCH_MOVIE_HAS_RESULT.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			map[SearchActivity.SearchType.SEARCH_NO_RESULT.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			map[SearchActivity.SearchType.SEARCH_PROGRESS.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			map[SearchActivity.SearchType.SEARCH_SERVER_ERROR.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
	}
}
