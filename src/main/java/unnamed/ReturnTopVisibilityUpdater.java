/*
 * Scroll-distance callback that shows or hides the return-to-top button by setting its alpha to
 * fully visible or fully transparent around a threshold given at construction. The button stays in
 * the layout either way; only its alpha changes, which ReturnTopClickListener also sets to zero on
 * tap.
 */
package unnamed;

import android.widget.ImageView;

import com.netease.movie.fragments.TabHomeFragment;

public final class ReturnTopVisibilityUpdater implements CinemaListSource {
    final TabHomeFragment fragment;
    final ImageView imageView;
    final int threshold;

    public ReturnTopVisibilityUpdater(TabHomeFragment tabHomeFragment, ImageView imageView, int threshold) {
        this.fragment = tabHomeFragment;
        this.imageView = imageView;
        this.threshold = threshold;
    }

    @Override
    public final void onScroll(int baseOffset, int distance) {
        // Only the distance is compared; for example with threshold 500, 499 hides and 500
        // shows.
        this.imageView.setAlpha(distance >= this.threshold ? 1.0f : 0.0f);
    }
}
