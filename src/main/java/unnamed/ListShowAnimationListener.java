/*
 * When the animation it is attached to ends, switches the movie tab from the large-mode view to
 * the list-mode view and starts the stored show animation on the list.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.netease.movie.activities.TabMoviesActivity;

public final class ListShowAnimationListener extends AnimationEndAdapter {
    final TabMoviesActivity activity;
    final TabMoviesFlipAnimation animation;

    public ListShowAnimationListener(final TabMoviesActivity tabmovies, final TabMoviesFlipAnimation showAnimation) {
        this.activity = tabmovies;
        this.animation = showAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is switched before the animation starts so the list is on screen while it
        // plays; the large view becomes INVISIBLE and keeps its layout space.
        TabMoviesActivity.getListModeView(activity).setVisibility(View.VISIBLE);
        TabMoviesActivity.getLargeModeView(activity).setVisibility(View.INVISIBLE);
        TabMoviesActivity.getListModeView(activity).startAnimation(this.animation);
    }
}
