/*
 * Completes the return-to-top fade-in by setting the view's real alpha to 1. An AlphaAnimation
 * only changes drawing, and the scroll listener reads this property.
 */
package unnamed;

import android.view.animation.Animation;

import com.netease.movie.activities.TabTicketsActivity;

final class TabTicketsShowAnimListener extends AnimationEndAdapter {
  final TabTicketsScrollAlphaListener outer;

  TabTicketsShowAnimListener(TabTicketsScrollAlphaListener outer) {
    super();
    this.outer = outer;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    TabTicketsActivity.getReturnTopView(outer.activity).setAlpha(1.0F);
  }
}
