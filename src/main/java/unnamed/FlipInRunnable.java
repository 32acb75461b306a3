/*
 * Second half of a flip: rotates the view about its centre from 90 degrees (front flip) or -90
 * degrees (back flip) back to 0 over 500 ms, decelerating. With reverse false the camera depth
 * shrinks from 310 to 0, bringing the view back to full size.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class FlipInRunnable implements Runnable {

    private View view;
    private boolean isBackFlip;
    private FlipCallback callback;

    FlipInRunnable(View view, boolean isBackFlip, FlipCallback callback) {
        this.view = view;
        this.isBackFlip = isBackFlip;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Rotate3dAnimation rotate3dAnimation;
        float width = this.view.getWidth() / 2.0f;
        float height = this.view.getHeight() / 2.0f;
        if (this.isBackFlip) {
            rotate3dAnimation = new Rotate3dAnimation(-90.0f, 0.0f, width, height, false);
        } else {
            rotate3dAnimation = new Rotate3dAnimation(90.0f, 0.0f, width, height, false);
        }
        rotate3dAnimation.setDuration(500L);
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setInterpolator(new DecelerateInterpolator());
        this.view.startAnimation(rotate3dAnimation);
        // The callback runs right after the animation starts, not when it ends, and may be null.
        if (this.callback != null) {
            this.callback.onFlipped();
        }
    }
}
