package unnamed;

/** Told when an animation starts, ends or is cancelled. */
public interface AnimatorStateListener {
    void onAnimationStart(AnimatorInstance animator);

    void onAnimationEnd(AnimatorInstance animator);

    void onAnimationCancel();
}
