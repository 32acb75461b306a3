/*
 * Fades the want-see screen's return-to-top button in or out as the list scrolls, comparing the
 * second scroll argument with a fixed threshold. The end listeners then set the button's real
 * alpha, which the next scroll check reads.
 */
package unnamed;

import android.view.animation.AlphaAnimation;

import com.netease.movie.activities.IWantSeeAcitivity;

public final class ScrollAlphaListener implements CinemaListSource {
    final IWantSeeAcitivity activity;
    final int threshold;

    public ScrollAlphaListener(IWantSeeAcitivity activity, int threshold) {
        this.activity = activity;
        this.threshold = threshold;
    }

    @Override
    public final void onScroll(int first, int visible) {
        // Starts a 300 ms fade-in only when the count reaches the threshold and the button is
        // fully hidden; with threshold 5, a count of 7 at alpha 0 fades in.
        if (visible >= threshold && ((float) 0) == IWantSeeAcitivity.getReturnTopButton(activity).getAlpha())
        {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeIn.setDuration(300L);
            fadeIn.setAnimationListener(new FadeInEndListener(this));
            IWantSeeAcitivity.getReturnTopButton(activity).clearAnimation();
            IWantSeeAcitivity.getReturnTopButton(activity).startAnimation(fadeIn);
        } else
        if (visible < threshold && ((float) 1) == IWantSeeAcitivity.getReturnTopButton(activity).getAlpha())
        {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
            fadeOut.setDuration(300L);
            fadeOut.setAnimationListener(new FadeOutEndListener(this));
            IWantSeeAcitivity.getReturnTopButton(activity).clearAnimation();
            IWantSeeAcitivity.getReturnTopButton(activity).startAnimation(fadeOut);
            return;
        }
    }
}
