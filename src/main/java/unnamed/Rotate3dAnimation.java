/*
 * Rotates a view about its vertical axis through a Camera. The angle moves linearly from
 * fromDegrees to toDegrees while the camera moves along z by up to 310 units. reverse true makes
 * the depth grow from 0 to 310, and false makes it shrink from 310 to 0. The rotation is applied
 * about (centerX, centerY) by shifting that point to the origin before the camera matrix and back
 * after it.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class Rotate3dAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = 310.0f;
        this.reverse = reverse;
    }

    @Override // android.view.animation.Animation
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, so applyTransformation depends on initialize having run
        // first, as the animation framework does before drawing.
        this.camera = new Camera();
    }

    @Override // android.view.animation.Animation
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        float startDegrees = this.fromDegrees;
        // Example: from 0 to -90 at interpolatedTime 0.5 gives -45 degrees.
        float degrees = startDegrees + (this.toDegrees - startDegrees) * interpolatedTime;
        float pivotX = this.centerX;
        float pivotY = this.centerY;
        Camera camera = this.camera;
        Matrix matrix = transformation.getMatrix();
        // save and restore keep each frame's translate and rotate from adding up across frames.
        camera.save();
        if (this.reverse) {
            // At interpolatedTime 0.5 the depth is 155 either way; at 1 it is 310 when reversed
            // and 0 otherwise.
            camera.translate(0.0f, 0.0f, this.depthZ * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, this.depthZ * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Without these two translations the rotation would turn about the view's top-left corner
        // instead of the given centre.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
