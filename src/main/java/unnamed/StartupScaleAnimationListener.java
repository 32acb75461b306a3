/*
 * Applies each frame of a value animator to the startup view's image matrix. Each frame scales by
 * the animated value times baseScale, then translates. It moves on to the next screen when the
 * value is exactly 1.1.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.netease.movie.activities.StartupActivity;

public final class StartupScaleAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    final StartupActivity activity;
    final float baseScale;
    final int screenWidth;
    final float offsetX;
    final int screenHeight;
    final float offsetY;
    
    public StartupScaleAnimationListener(final StartupActivity activity, final float baseScale, final int screenWidth, final float offsetX, final int screenHeight, final float offsetY) {
        this.activity = activity;
        this.baseScale = baseScale;
        this.screenWidth = screenWidth;
        this.offsetX = offsetX;
        this.screenHeight = screenHeight;
        this.offsetY = offsetY;
    }
    
    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float floatValue = (Float)valueAnimator.getAnimatedValue();
        // This is an exact float comparison, so the next screen opens only when an update delivers
        // 1.1 itself.
        if (1.1f == floatValue) {
            StartupActivity.goToNextScreen(this.activity);
        }
        else {
            final Matrix matrix = new Matrix();
            final float scale = floatValue * this.baseScale;
            // The screen size is divided by the current scale, then the offset is subtracted. For
            // example, width 1080, scale 2 and offsetX 300 give 240.
            final float translateX = this.screenWidth / scale - this.offsetX;
            final float translateY = this.screenHeight / scale - this.offsetY;
            // Scaling comes before translation in post order, so the translation is applied in
            // unscaled view pixels.
            matrix.postScale(scale, scale);
            matrix.postTranslate(translateX, translateY);
            StartupActivity.getStartupView(this.activity).setImageMatrix(matrix);
        }
    }
}
