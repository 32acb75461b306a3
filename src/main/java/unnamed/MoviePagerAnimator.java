package unnamed;

import com.netease.movie.widget.MovieViewPager;

/**
 * Scales and fades the movie pager's cards by their distance from the pager's center, after each
 * layout and each scroll.
 */
public class MoviePagerAnimator implements PagerAnimator {
    private final TransformStep step;

    public MoviePagerAnimator(MovieViewPager pager, float center, float width, float scale) {
        step = new ChildScaleUpdater(pager, center, width, scale);
    }

    @Override
    public void update() {
        step.applyTransform();
    }

    @Override
    public void onReset() {
        step.applyTransform();
    }
}
