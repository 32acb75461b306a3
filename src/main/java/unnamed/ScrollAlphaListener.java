package unnamed;

import android.view.animation.AlphaAnimation;

import com.netease.movie.activities.IWantSeeAcitivity;

/**
 * Fades the return-to-top button in or out around a visible-count threshold.
 */
public final class ScrollAlphaListener implements CinemaListSource {
    final IWantSeeAcitivity activity;
    final int threshold;

    public ScrollAlphaListener(IWantSeeAcitivity activity, int threshold) {
        this.activity = activity;
        this.threshold = threshold;
    }

    @Override
    public final void onScroll(int first, int visible) {
        // The alpha must be exactly 0 or 1, which is only true once the end listeners have set it.
        // A fade already running is therefore not restarted.
        if (visible >= threshold && ((float) 0) == IWantSeeAcitivity.getReturnTopButton(activity).getAlpha())
        {
            // Each fade lasts 300 ms, and the listener then fixes the final alpha.
            AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
            alphaanimation.setDuration(300L);
            alphaanimation.setAnimationListener(new FadeInEndListener(this));
            IWantSeeAcitivity.getReturnTopButton(activity).clearAnimation();
            IWantSeeAcitivity.getReturnTopButton(activity).startAnimation(alphaanimation);
        } else
        if (visible < threshold && ((float) 1) == IWantSeeAcitivity.getReturnTopButton(activity).getAlpha())
        {
            AlphaAnimation alphaanimation1 = new AlphaAnimation(1.0F, 0.0F);
            alphaanimation1.setDuration(300L);
            alphaanimation1.setAnimationListener(new FadeOutEndListener(this));
            IWantSeeAcitivity.getReturnTopButton(activity).clearAnimation();
            IWantSeeAcitivity.getReturnTopButton(activity).startAnimation(alphaanimation1);
            return;
        }
    }
}
