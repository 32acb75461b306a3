package unnamed;

/** Told of each frame of a value animation. */
public interface AnimationUpdateListener {
    void onAnimationUpdate(ValueAnimatorWrapper animator);
}
