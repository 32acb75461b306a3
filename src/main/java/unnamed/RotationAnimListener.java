/*
 * On each frame, copies the animator's current rotation value into the activity as its rotation
 * start. The value must be a Float, or the cast fails.
 */
package unnamed;

import com.netease.movie.activities.MovieMusicListActivity;

public final class RotationAnimListener implements AnimationUpdateListener {

    final MovieMusicListActivity activity;

    public RotationAnimListener(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorWrapper valueAnimatorWrapper) {
        MovieMusicListActivity.setRotationStart(activity, ((Float)(valueAnimatorWrapper.getValue("rotation"))).floatValue());
    }
}
