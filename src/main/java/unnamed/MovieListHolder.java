/*
 * Holds the movie lists the tab shows: one for valid mode, one for invalid mode, and a notify
 * list. currentList points at whichever list setValidMode picked. Network results enter through
 * update, which fills the list for the given mode and sorts invalid-mode entries by release date.
 */
package unnamed;

import com.netease.movie.activities.TabMoviesActivity;
import com.netease.movie.document.MovieListItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 中转站
 * 
 */
public final class MovieListHolder {
  final TabMoviesActivity activity;
  public boolean dirty;

  public MovieListItem selectedItem;

  public boolean validMode;

  public ArrayList<MovieListItem> validList;
  public ArrayList<MovieListItem> invalidList;
  public ArrayList<MovieListItem> notifyList;

  /**
   * This refers to validList or invalidList itself, not a copy, and only setValidMode repoints it.
   */
  public ArrayList<MovieListItem> currentList;

  public MovieListHolder(TabMoviesActivity activity) {
    this.activity = activity;
    dirty = false;
    validMode = true;
    validList = new ArrayList<MovieListItem>();
    invalidList = new ArrayList<MovieListItem>();
    notifyList = new ArrayList<MovieListItem>();
    currentList = validList;
  }

  public final void update(boolean isCurrentValid, MovieListItem[] movies, MovieListItem[] maxNotifys) {
    validMode = isCurrentValid;
    ArrayList<MovieListItem> targetList = validMode ? validList : invalidList;
    // Notify items are appended to invalidList without clearing it first.
    if (maxNotifys != null && maxNotifys.length > 0 && !validMode) {
      // 要把最大期待的值填进去
      notifyList.clear();
      // 填notifyList
      for (MovieListItem item : maxNotifys) {
        notifyList.add(item);
        invalidList.add(item);
      }
    }
    // With null or empty movies, the lists and the dirty flag are left as they were.
    if (movies != null && movies.length > 0) {
      targetList.clear();
      for (MovieListItem movie : movies) {
        targetList.add(movie);
      }
      if (!validMode) {
        Collections.sort(targetList, new ReleaseDateComparator(this));
      }
      TabMoviesActivity.getListState(activity).dirty = false;
    }
  }

  public final boolean isEmpty() {
    // Only validList and invalidList are checked; notifyList is not counted.
    return validList.size() == 0 && invalidList.size() == 0;
  }

  public final void setValidMode(boolean validMode) {
    this.validMode = validMode;
    currentList = this.validMode ? validList : invalidList;
  }
}
