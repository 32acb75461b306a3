/*
 * When the fade-in ends, sets the return-to-top view's alpha to exactly 1, the value
 * CollectionScrollListener checks before it starts a fade-out.
 */
package unnamed;

import android.view.animation.Animation;

import com.netease.movie.activities.MyCollectionActivity;

final class FadeInAnimationEnd extends AnimationEndAdapter {

    final CollectionScrollListener parent;

    FadeInAnimationEnd(CollectionScrollListener collectionscrolllistener) {
        parent = collectionscrolllistener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        MyCollectionActivity.getReturnTopView(parent.activity).setAlpha(1.0F);
    }
}
