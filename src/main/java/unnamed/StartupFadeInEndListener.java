/*
 * When the startup view's animation ends, sets the view fully opaque and starts the given value
 * animator, chaining the next step of the startup sequence.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.Animation;

import com.netease.movie.activities.StartupActivity;

public final class StartupFadeInEndListener extends AnimationEndAdapter
{
    final StartupActivity activity;
    final ValueAnimator animator;
    
    public StartupFadeInEndListener(final StartupActivity activity, final ValueAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        StartupActivity.getStartupView(this.activity).setAlpha(1.0f);
        this.animator.start();
    }
}
