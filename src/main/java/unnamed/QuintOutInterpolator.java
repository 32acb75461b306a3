/*
 * Quintic ease-out curve (t-1)^5+1: 0 gives 0, 0.5 gives 0.96875, 1 gives 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuintOutInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float input) {
		input -= 1.0f;
		return input * (input * input * input * input) + 1.0f;
	}
}
