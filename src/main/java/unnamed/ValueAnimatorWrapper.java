package unnamed;

import android.animation.ValueAnimator;

/**
 * A value animation: ints or floats between the given values.
 */
public class ValueAnimatorWrapper extends AnimatorInstance {

    ValueAnimatorWrapper(ValueAnimator animator) {
        super(animator);
    }

    public static ValueAnimatorWrapper ofInt(int... values) {
        return new ValueAnimatorWrapper(ValueAnimator.ofInt(values));
    }

    public static ValueAnimatorWrapper ofFloat(float... values) {
        return new ValueAnimatorWrapper(ValueAnimator.ofFloat(values));
    }

    public void addUpdateListener(final AnimationUpdateListener listener) {
        ((ValueAnimator) animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate(ValueAnimatorWrapper.this);
            }
        });
    }

    /** The current value. */
    public Object getValue() {
        return ((ValueAnimator) animator).getAnimatedValue();
    }

    /** The current value of the named property. */
    public Object getValue(String propertyName) {
        return ((ValueAnimator) animator).getAnimatedValue(propertyName);
    }

    /** Repeats the animation until it is cancelled. */
    public void setRepeatInfinite() {
        ((ValueAnimator) animator).setRepeatCount(ValueAnimator.INFINITE);
    }
}
