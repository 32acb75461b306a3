/*
 * Rotates a view about the vertical axis from fromDegrees to toDegrees while moving it along the
 * camera's z axis. initialize must run before applyTransformation because it creates the Camera.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 扇动效果动画
 * 
 */
public final class TabMoviesFlipAnimation extends Animation {

	private final float fromDegrees;
	private final float toDegrees;
	private float centerX;
	private float centerY;
	private final float depth;
	private final boolean reverse;
	private Camera camera;

	public TabMoviesFlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		// Z offset at its farthest; at interpolatedTime 0.5 the offset is 160 in either direction.
		this.depth = 320;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		camera.save();
		// With reverse set, z goes from 0 to 320 and the view recedes; otherwise it goes from 320
		// to 0 and the view approaches.
		if (reverse) {
			camera.translate(0.0f, 0.0f, (depth * interpolatedTime));
		} else {
			camera.translate(0.0f, 0.0f, (depth * (1.0f - interpolatedTime)));
		}
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Shifting by the center before and after the camera matrix makes the rotation pivot on
		// (centerX, centerY) rather than the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
