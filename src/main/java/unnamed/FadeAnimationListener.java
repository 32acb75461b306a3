/*
 * Animation listener that replaces the home header's background with a new bitmap when an
 * animation starts and resets the alpha overlay view when it ends.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;

import com.netease.movie.fragments.TabHomeFragment;

public final class FadeAnimationListener extends AnimationEndAdapter {
    final TabHomeFragment fragment;
    final Bitmap bitmap;

    public FadeAnimationListener(TabHomeFragment tabHomeFragment, Bitmap bitmap) {
        this.fragment = tabHomeFragment;
        this.bitmap = bitmap;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The overlay is set fully opaque before the background is replaced, and onAnimationEnd
        // sets it back to zero alpha once the animation finishes.
        ViewAlphaUtil.setAlpha(TabHomeFragment.getAlphaView(this.fragment), 1.0f);
        TabHomeFragment.getHeaderView(this.fragment).setBackgroundDrawable(new BitmapDrawable(this.fragment.getActivity().getResources(), this.bitmap));
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ViewAlphaUtil.setAlpha(TabHomeFragment.getAlphaView(this.fragment), 0.0f);
    }
}
