/*
 * Re-enables the activity's mode button once the animation it listens to ends; the other animation
 * callbacks are left to AnimationEndAdapter.
 */
package unnamed;

import android.view.animation.Animation;

import com.netease.movie.activities.TabMoviesActivity;

public final class ButtonEnableAnimationListener extends AnimationEndAdapter {
    final TabMoviesActivity activity;

    public ButtonEnableAnimationListener(final TabMoviesActivity tabmovies) {
        this.activity = tabmovies;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TabMoviesActivity.getModeButton(activity).setEnabled(true);
    }
}
