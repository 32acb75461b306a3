/*
 * When its animation ends, clears the animation left on StillDetailActivity's title layout and
 * then makes that layout visible.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.netease.movie.activities.StillDetailActivity;

public final class StillDetailShowAnimationListener extends AnimationEndAdapter {

    final StillDetailActivity activity;

    public StillDetailShowAnimationListener(StillDetailActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation)
    {
        super.onAnimationEnd(animation);
        StillDetailActivity.getTitleLayout(activity).clearAnimation();
        StillDetailActivity.getTitleLayout(activity).setVisibility(View.VISIBLE);
    }
}
