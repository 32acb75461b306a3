/*
 * Shows or hides the collection screen's return-to-top view from the scroll offset, fading it in
 * past a fixed threshold and out below it. The view's alpha property records its state. The fade
 * listeners set alpha to exactly 1 or 0 when a fade ends, and this class starts a fade only from
 * those exact values.
 */
package unnamed;

import android.view.animation.AlphaAnimation;

import com.netease.movie.activities.MyCollectionActivity;

public final class CollectionScrollListener implements CinemaListSource {

    final MyCollectionActivity activity;
    /**
     * The offset, in the dy units passed to onScroll, at which the view starts to fade in.
     */
    final int triggerOffset;

    public CollectionScrollListener(MyCollectionActivity myCollectionActivity, int triggerOffset) {
        activity = myCollectionActivity;
        this.triggerOffset = triggerOffset;
    }

    // Fades the return-to-top view in or out when the scroll passes the trigger offset
    @Override
    public final void onScroll(int dx, int dy) {
        // AlphaAnimation does not change the alpha property, so alpha keeps its old value until
        // the end listener runs. For example, with triggerOffset 500, dy 600 and alpha 0 a fade-in
        // starts, while dy 400 with alpha 1 starts a fade-out.
        if (dy >= triggerOffset && 0.0F == MyCollectionActivity.getReturnTopView(activity).getAlpha()) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(300L);
            alphaAnimation.setAnimationListener(new FadeInAnimationEnd(this));
            MyCollectionActivity.getReturnTopView(activity).clearAnimation();
            MyCollectionActivity.getReturnTopView(activity).startAnimation(alphaAnimation);
            return;
        } else if (dy < triggerOffset && 1.0F == MyCollectionActivity.getReturnTopView(activity).getAlpha()) {
            AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
            fadeOutAnimation.setDuration(300L);
            fadeOutAnimation.setAnimationListener(new FadeOutAnimationEnd(this));
            MyCollectionActivity.getReturnTopView(activity).clearAnimation();
            MyCollectionActivity.getReturnTopView(activity).startAnimation(fadeOutAnimation);
            return;
        }
    }
}
