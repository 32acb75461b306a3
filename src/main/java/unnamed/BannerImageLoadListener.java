/*
 * A bitmap displayer that hands each loaded bitmap to the fragment's fadeOutHeaderBackground
 * instead of drawing it into the loader's target.
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.fragments.TabHomeFragment;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class BannerImageLoadListener implements BitmapDisplayer {
    final TabHomeFragment fragment;

    public BannerImageLoadListener(TabHomeFragment tabHomeFragment) {
        this.fragment = tabHomeFragment;
    }

    @Override
    public final void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The imageAware and loadedFrom arguments are not used, so the loader's own target view
        // never receives the bitmap directly.
        TabHomeFragment.fadeOutHeaderBackground(this.fragment, bitmap);
    }
}
