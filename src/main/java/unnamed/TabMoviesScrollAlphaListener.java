/*
 * Only on the first visit, sets the return-to-top button's alpha on each scroll. With threshold
 * 300, for example, a distance of 300 gives 1 and 299 gives 0, with no animation.
 */
package unnamed;

import com.netease.movie.activities.TabMoviesActivity;

public final class TabMoviesScrollAlphaListener implements CinemaListSource {
  final TabMoviesActivity activity;
  final int              threshold;

  public TabMoviesScrollAlphaListener(TabMoviesActivity activity, int threshold) {
    this.activity = activity;
    this.threshold = threshold;
  }

  @Override
  public final void onScroll(int top, int distance) {
    if (TabMoviesActivity.isFirstVisit(activity)) {
      TabMoviesActivity.getReturnTopButton(activity).setAlpha(distance >= threshold ? 1.0f : 0.0f);
    }
  }
}
