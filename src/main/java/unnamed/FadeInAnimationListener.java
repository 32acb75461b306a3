/*
 * When the fade-in ends, re-enables the mode button, shows the return-to-top button only if the
 * activity says it should, and resets the activity's first-visit state.
 */
package unnamed;

import android.view.animation.Animation;

import com.netease.movie.activities.TabMoviesActivity;

public final class FadeInAnimationListener extends AnimationEndAdapter {
    final TabMoviesActivity activity;

    public FadeInAnimationListener(final TabMoviesActivity tabmovies) {
        this.activity = tabmovies;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TabMoviesActivity.getModeButton(activity).setEnabled(true);
        // Only the alpha changes, to fully opaque or fully transparent, so the button keeps its
        // place in the layout either way.
        TabMoviesActivity.getReturnTopButton(activity).setAlpha(TabMoviesActivity.shouldShowReturnTop(activity) ? 1.0F : 0);

        TabMoviesActivity.resetFirstVisit(activity);
    }
}
