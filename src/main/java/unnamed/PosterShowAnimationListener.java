/*
 * When the animation it listens to ends, the large-mode view is made visible, the list view
 * hidden, and the stored animation started on the large view, the reverse of
 * ListShowAnimationListener.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.netease.movie.activities.TabMoviesActivity;

public final class PosterShowAnimationListener extends AnimationEndAdapter {
    final TabMoviesActivity activity;
    final TabMoviesFlipAnimation animation;

    public PosterShowAnimationListener(final TabMoviesActivity tabmovies, final TabMoviesFlipAnimation showAnimation) {
        this.activity = tabmovies;
        this.animation = showAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The list view becomes INVISIBLE rather than GONE, so the layout keeps its size during
        // the switch.
        TabMoviesActivity.getLargeModeView(activity).setVisibility(View.VISIBLE);
        TabMoviesActivity.getListModeView(activity).setVisibility(View.INVISIBLE);
        TabMoviesActivity.getLargeModeView(activity).startAnimation(this.animation);
    }
}
