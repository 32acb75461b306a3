/*
 * When the fade-out ends, sets the return-to-top view's alpha to exactly 0, so
 * CollectionScrollListener can fade it in again.
 */
package unnamed;

import android.view.animation.Animation;

import com.netease.movie.activities.MyCollectionActivity;

final class FadeOutAnimationEnd extends AnimationEndAdapter {

    final CollectionScrollListener parent;

    FadeOutAnimationEnd(CollectionScrollListener collectionscrolllistener) {
        parent = collectionscrolllistener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        MyCollectionActivity.getReturnTopView(parent.activity).setAlpha(0.0F);
    }
}
