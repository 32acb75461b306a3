/*
 * Orders movie items by their "yyyy-MM-dd" release date, earliest first, for the sort in
 * MovieListData.update. Items without a date sort after dated ones. Unparseable dates compare as
 * equal.
 */
package unnamed;

import com.netease.movie.document.MovieListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Raw Comparator: any argument that is not a MovieListItem throws ClassCastException in compare.
 */
final class MovieListDataReleaseDateComparator implements Comparator {
	final MovieListData data;

	MovieListDataReleaseDateComparator(MovieListData data) {
		this.data = data;
	}

	public final int compare(Object obj, Object obj2) {
		return compareByReleaseDate((MovieListItem) obj, (MovieListItem) obj2);
	}
	
	private static int compareByReleaseDate(MovieListItem first, MovieListItem second) {
		String firstReleaseDate = first.getReleaseDate();
		String secondReleaseDate = second.getReleaseDate();

		if (firstReleaseDate == null && secondReleaseDate == null) {
			return 0;
		}
		if (firstReleaseDate == null && secondReleaseDate != null) {
			return 1;
		}
		// At least one date is set here. The test is true only when both are set; a set first date
		// with a missing second falls to -1, placing the dated item first.
		if (firstReleaseDate == null || secondReleaseDate != null) {
			// Parsing follows the default locale's rules.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale
					.getDefault());
			try {
				Date firstDate = simpleDateFormat.parse(firstReleaseDate);
				Date secondDate = simpleDateFormat.parse(secondReleaseDate);
				// An earlier first date gives -1, a later one gives 1, and equal days give 0.
				return firstDate.before(secondDate) ? -1 : (secondDate.before(firstDate) ? 1 : 0);
			} catch (ParseException e) {
				e.printStackTrace();
				return 0;
			}
		}
		return -1;
	}
}
