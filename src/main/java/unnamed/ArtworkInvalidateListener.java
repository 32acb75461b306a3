/*
 * Redraws the activity's seek bar layout on every update of the animation it listens to, doing the
 * same work as ActivityInvalidateListener.
 */
package unnamed;

import com.netease.movie.activities.MovieMusicListActivity;

public final class ArtworkInvalidateListener implements AnimationUpdateListener {

    final MovieMusicListActivity activity;

    public ArtworkInvalidateListener(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorWrapper valueAnimatorWrapper) {
        MovieMusicListActivity.getSeekBarLayout(activity).invalidate();
    }
}
