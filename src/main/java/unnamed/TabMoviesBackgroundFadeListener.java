/*
 * Changes the large-mode panel's background around an animation. When the animation starts, the
 * activity's alpha view is set fully opaque and the panel's background becomes a BitmapDrawable of
 * the given bitmap. When it ends, the alpha view is set fully transparent again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;

import com.netease.movie.activities.TabMoviesActivity;

public final class TabMoviesBackgroundFadeListener extends AnimationEndAdapter {
  final TabMoviesActivity activity;
  final Bitmap bitmap;

  public TabMoviesBackgroundFadeListener(TabMoviesActivity activity, Bitmap bitmap) {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  @Override
  public final void onAnimationStart(final Animation animation) {
    ViewAlphaUtil.setAlpha(TabMoviesActivity.getAlphaView(activity), 1.0f);
    // Update the background panel.
    {
      TabMoviesActivity.getLargeModeView(activity).setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
    }
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    ViewAlphaUtil.setAlpha(TabMoviesActivity.getAlphaView(activity), 0.0f);
  }
}
