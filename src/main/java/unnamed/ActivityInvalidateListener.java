/*
 * On each animation frame, forces the music list activity's seek bar layout to redraw; the
 * activity is the only state it holds.
 */
package unnamed;

import com.netease.movie.activities.MovieMusicListActivity;

public final class ActivityInvalidateListener implements AnimationUpdateListener {

    final MovieMusicListActivity activity;

    public ActivityInvalidateListener(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorWrapper valueAnimatorWrapper) {
        MovieMusicListActivity.getSeekBarLayout(activity).invalidate();
    }
}
