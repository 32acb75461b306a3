/*
 * When the fade-in of the return-to-top button ends, sets the button's real alpha to 1, because a
 * view animation leaves that property unchanged.
 */
package unnamed;

import android.view.animation.Animation;

import com.netease.movie.activities.IWantSeeAcitivity;

final class FadeInEndListener extends AnimationEndAdapter {
    final ScrollAlphaListener owner;

    FadeInEndListener(ScrollAlphaListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        IWantSeeAcitivity.getReturnTopButton(owner.activity).setAlpha(1.0F);
    }
}
