package unnamed;

import android.view.View;

import com.netease.movie.activities.TabTicketsActivity;

/**
 * Hides the return-to-top view and scrolls the cinema list to the top only when cinemas are not shown.
 */
public final class TabTicketsEmptyClickListener implements View.OnClickListener {
  final TabTicketsActivity activity;

  public TabTicketsEmptyClickListener(TabTicketsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    TabTicketsActivity.getReturnTopView(activity).setAlpha(0.0F);
    if (!TabTicketsActivity.isCinemaShown(activity)) {
      TabTicketsActivity.getCinemaFragment(activity).scrollToTop();
    }
  }
}
