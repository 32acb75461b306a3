/*
 * An image-loader bitmap processor that passes each decoded bitmap through BlurHelper.blur and
 * returns the result to the loader for display.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import com.netease.movie.fragments.TabHomeFragment;

public final class BannerPageChangeListener implements BitmapProcessor {
    final TabHomeFragment fragment;

    public BannerPageChangeListener(TabHomeFragment tabHomeFragment) {
        this.fragment = tabHomeFragment;
    }

    @Override
    public final Bitmap process(Bitmap bitmap) {
        return BlurHelper.blur(bitmap);
    }
}
