package unnamed;

import android.widget.ImageView;

import com.netease.movie.fragments.TabHomeFragment;

/**
 * Shows the return-top button once the scroll distance reaches threshold, and hides it below.
 */
public final class ReturnTopVisibilityUpdater implements CinemaListSource {
    final TabHomeFragment fragment;
    final ImageView imageView;
    final int threshold;

    public ReturnTopVisibilityUpdater(TabHomeFragment tabHomeFragment, ImageView imageView, int i) {
        this.fragment = tabHomeFragment;
        this.imageView = imageView;
        this.threshold = i;
    }

    @Override
    public final void onScroll(int i, int i2) {
        // Only the second argument is compared; for example with threshold 500, 499 hides and 500
        // shows.
        this.imageView.setAlpha(i2 >= this.threshold ? 1.0f : 0.0f);
    }
}
