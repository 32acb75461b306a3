/*
 * When the fade-out of the return-to-top button ends, sets the button's real alpha to 0, because a
 * view animation leaves that property unchanged.
 */
package unnamed;

import android.view.animation.Animation;

import com.netease.movie.activities.IWantSeeAcitivity;

final class FadeOutEndListener extends AnimationEndAdapter {
    final ScrollAlphaListener owner;

    FadeOutEndListener(ScrollAlphaListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        IWantSeeAcitivity.getReturnTopButton(owner.activity).setAlpha(0.0F);
    }
}
