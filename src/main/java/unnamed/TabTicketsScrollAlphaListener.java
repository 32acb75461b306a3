/*
 * Fades the tickets tab's return-to-top view in or out as the list scrolls. It uses 300 ms alpha
 * animations whose end listeners store the final alpha on the view.
 */
package unnamed;

import android.view.animation.AlphaAnimation;

import com.common.log.Log;
import com.netease.movie.activities.TabTicketsActivity;

public final class TabTicketsScrollAlphaListener implements CinemaListSource {
  final TabTicketsActivity activity;
  final int                threshold;

  public TabTicketsScrollAlphaListener(TabTicketsActivity activity, int threshold) {
    this.activity = activity;
    this.threshold = threshold;
  }

  @Override
  public final void onScroll(final int top, final int distance) {
    Log.debug(TabTicketsActivity.class.getSimpleName(), "Distance: " + distance);
    // The listener only reacts when top is 0 while cinemas are shown, or 1 while they are not.
    if (top == (TabTicketsActivity.isCinemaShown(activity) ? 0 : 1)) {
      // With threshold 200, for example, a distance of 250 at alpha 0 fades in, and a distance of
      // 150 at alpha 1 fades out. Any other alpha value starts nothing.
      if (distance >= threshold && 0.0F == TabTicketsActivity.getReturnTopView(activity).getAlpha()) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new TabTicketsShowAnimListener(this));
        // clearAnimation drops any fade still running before the new one starts.
        TabTicketsActivity.getReturnTopView(activity).clearAnimation();
        TabTicketsActivity.getReturnTopView(activity).startAnimation(alphaAnimation);
      } else if (distance < threshold && 1.0F == TabTicketsActivity.getReturnTopView(activity).getAlpha()) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new TabTicketsHideAnimListener(this));
        TabTicketsActivity.getReturnTopView(activity).clearAnimation();
        TabTicketsActivity.getReturnTopView(activity).startAnimation(alphaAnimation);
      }
    }
  }
}
