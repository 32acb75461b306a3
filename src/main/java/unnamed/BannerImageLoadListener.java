package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.fragments.TabHomeFragment;

/**
 * Each loaded banner bitmap starts the header fade.
 */
public final class BannerImageLoadListener implements OnBitmapLoaded {
    final TabHomeFragment fragment;

    public BannerImageLoadListener(TabHomeFragment tabHomeFragment) {
        this.fragment = tabHomeFragment;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, ImageLoadInfo imageLoadInfo) {
        TabHomeFragment.fadeOutHeaderBackground(this.fragment, bitmap);
    }
}
