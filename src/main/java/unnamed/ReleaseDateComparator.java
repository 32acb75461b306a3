/*
 * Orders movie items by their yyyy-MM-dd release date, earliest first, with undated items after
 * dated ones. MovieListHolder uses it to sort the invalid-mode list.
 */
package unnamed;

import com.netease.movie.document.MovieListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

final class ReleaseDateComparator implements Comparator<MovieListItem> {
  final MovieListHolder owner;

  ReleaseDateComparator(MovieListHolder owner) {
    this.owner = owner;
  }

  private static int compareReleaseDate(MovieListItem lhs, MovieListItem rhs) {
    int releaseDateComparation = 0;
    String lhsReleaseDate = lhs.getReleaseDate();
    String rhsReleaseDate = rhs.getReleaseDate();
    // If only lhs is missing the result is 1, and if only rhs is missing it is -1, so undated
    // items sink to the end. If both are missing they compare as equal.
    if (lhsReleaseDate == null && rhsReleaseDate != null) {
      releaseDateComparation = 1;
    } else if (lhsReleaseDate != null && rhsReleaseDate == null) {
      releaseDateComparation = -1;
    } else if (lhsReleaseDate != null && rhsReleaseDate != null) {
      // A fresh formatter is built for each comparison, so no formatter is shared between calls.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      try {
        Date lhsDate = dateFormat.parse(lhsReleaseDate);
        Date rhsDate = dateFormat.parse(rhsReleaseDate);
        if (lhsDate.before(rhsDate)) {
          releaseDateComparation = -1;
        } else if (rhsDate.before(lhsDate)) {
          releaseDateComparation = 1;
        }
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    return releaseDateComparation;
  }

  @Override
  public final int compare(MovieListItem lhs, MovieListItem rhs) {
    return compareReleaseDate(lhs, rhs);
  }
}
