package unnamed;

import android.view.animation.Interpolator;

public final class EaseOutQuartInterpolator implements Interpolator{
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * (t * t * t * t) + 1;
    }
}
