/*
 * Redraws the movies tab's state view and then re-enables both the hot and future toggles, so both
 * accept input again.
 */
package unnamed;

import com.netease.movie.activities.TabMoviesActivity;

public final class TabMoviesRefreshRunnable implements Runnable {
  final TabMoviesActivity activity;

  public TabMoviesRefreshRunnable(TabMoviesActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    TabMoviesActivity.updateStateViewFrom(activity);
    TabMoviesActivity.getHotToggle(activity).setEnabled(true);
    TabMoviesActivity.getFutureToggle(activity).setEnabled(true);
  }
}
