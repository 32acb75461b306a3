package unnamed;

/**
 * An animation of the music screen, run by the platform's animator that it holds.
 */
public abstract class AnimatorInstance {
    final android.animation.Animator animator;

    AnimatorInstance(android.animation.Animator animator) {
        this.animator = animator;
    }

    public AnimatorInstance setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(android.animation.TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /** Tells the listener when this animation starts, ends and is cancelled. */
    public void addListener(final AnimatorStateListener listener) {
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                listener.onAnimationStart(AnimatorInstance.this);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                listener.onAnimationEnd(AnimatorInstance.this);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                listener.onAnimationCancel();
            }
        });
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    public void pause() {
        animator.pause();
    }

    public void resume() {
        animator.resume();
    }
}
