/*
 * Completes the return-to-top fade-out by setting the view's real alpha to 0. An AlphaAnimation
 * only changes drawing, and the scroll listener reads this property.
 */
package unnamed;

import android.view.animation.Animation;

import com.netease.movie.activities.TabTicketsActivity;

final class TabTicketsHideAnimListener extends AnimationEndAdapter {
  final TabTicketsScrollAlphaListener outer;

  TabTicketsHideAnimListener(TabTicketsScrollAlphaListener outer) {
    super();
    this.outer = outer;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    TabTicketsActivity.getReturnTopView(outer.activity).setAlpha(0.0F);
  }
}
