package unnamed;

import android.animation.ObjectAnimator;

/**
 * Animates a property of an object, such as a view's "x" or "alpha".
 */
public class ObjectAnimatorWrapper extends ValueAnimatorWrapper {

    ObjectAnimatorWrapper(ObjectAnimator animator) {
        super(animator);
    }

    public static ObjectAnimatorWrapper ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimatorWrapper(ObjectAnimator.ofFloat(target, propertyName, values));
    }
}
