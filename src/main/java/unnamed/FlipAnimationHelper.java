/*
 * Runs the first half of a flip on a view. startFlip rotates the view about its centre from 0 to
 * -90 degrees (front) or 90 degrees (back) over 300 ms with acceleration. The helper is the
 * animation's own listener and carries the view, direction and callback to the second half. When
 * the rotation ends it posts a FlipInRunnable, which turns the view back in from the opposite
 * edge: a front flip goes 0 to -90 then 90 to 0, a back flip 0 to 90 then -90 to 0.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

public final class FlipAnimationHelper implements Animation.AnimationListener {

    private View view;
    private boolean isBackFlip;
    private FlipCallback callback;

    private FlipAnimationHelper(View view, boolean isBackFlip, FlipCallback callback) {
        this.view = view;
        this.isBackFlip = isBackFlip;
        this.callback = callback;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // View.post queues the second half to run after this callback returns rather than inside
        // it.
        this.view.post(new FlipInRunnable(this.view, this.isBackFlip, this.callback));
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    private static void startFlip(View view, boolean isBackFlip, float toDegrees, FlipCallback callback) {
        float width = view.getWidth() / 2.0f;
        float height = view.getHeight() / 2.0f;
        // The pivot is the view's centre; reverse true makes the camera depth grow from 0 to 310
        // as the view turns edge-on.
        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(0.0f, toDegrees, width, height, true);
        rotate3dAnimation.setDuration(300L);
        // Fill-after holds the view edge-on until the second half replaces this animation.
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
        rotate3dAnimation.setAnimationListener(new FlipAnimationHelper(view, isBackFlip, callback));
        view.startAnimation(rotate3dAnimation);
    }

    public static void startFrontFlip(View view, FlipCallback callback) {
        startFlip(view, false, -90.0f, callback);
    }

    public static void startBackFlip(View view, FlipCallback callback) {
        startFlip(view, true, 90.0f, callback);
    }
}
