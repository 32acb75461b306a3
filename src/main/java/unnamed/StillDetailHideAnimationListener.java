/*
 * When its animation ends, runs the base end handling and then hides StillDetailActivity's title
 * layout.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.netease.movie.activities.StillDetailActivity;

public final class StillDetailHideAnimationListener extends AnimationEndAdapter {

    final StillDetailActivity activity;

    public StillDetailHideAnimationListener(StillDetailActivity stilldetailactivity)
    {
        activity = stilldetailactivity;
    }

    public final void onAnimationEnd(Animation animation)
    {
        super.onAnimationEnd(animation);
        // INVISIBLE, so the layout keeps its space.
        StillDetailActivity.getTitleLayout(activity).setVisibility(View.INVISIBLE);
    }
}
