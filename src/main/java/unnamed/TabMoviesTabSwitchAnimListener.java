/*
 * Runs around the hot/future tab switch animation. At start it makes showView visible and colors
 * the two toggles so the checked one is highlighted. At the end it hides showView and reveals
 * hideView.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.movie.activities.TabMoviesActivity;

public final class TabMoviesTabSwitchAnimListener extends AnimationEndAdapter {
  final TabMoviesActivity activity;
  final ImageView         showView;
  final ImageView         hideView;

  public TabMoviesTabSwitchAnimListener(TabMoviesActivity activity, ImageView showView, ImageView hideView) {
    this.activity = activity;
    this.showView = showView;
    this.hideView = hideView;
  }

  @Override
  public final void onAnimationStart(final Animation animation) {
    showView.setVisibility(View.VISIBLE);
    // When hot is checked, hot gets universal_text_color_F26500 and future gets
    // color_v2_text_black_3; otherwise the two colors swap.
    if (TabMoviesActivity.getHotToggle(activity).isChecked()) {
      TabMoviesActivity.getFutureToggle(activity).setTextColor(activity.getResources().getColor(R.color.color_v2_text_black_3));
      TabMoviesActivity.getHotToggle(activity).setTextColor(activity.getResources().getColor(R.color.universal_text_color_F26500));
    } else {
      TabMoviesActivity.getFutureToggle(activity).setTextColor(activity.getResources().getColor(R.color.universal_text_color_F26500));
      TabMoviesActivity.getHotToggle(activity).setTextColor(activity.getResources().getColor(R.color.color_v2_text_black_3));
    }
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    // Whatever the names suggest, showView is only visible while the animation runs, and hideView
    // stays visible afterwards.
    showView.setVisibility(View.INVISIBLE);
    hideView.setVisibility(View.VISIBLE);
  }
}
