/*
 * ResetCallback that passes each reset on to the animator fetched from its MovieViewPager at the
 * moment of the call.
 */
package unnamed;

import com.netease.movie.widget.MovieViewPager;

public final class PageScrollCallback extends ResetCallback {
    /**
     * the hosting viewpager
     * */
    final MovieViewPager pager;
    /**
     * build the corresponding callback
     * */
    public PageScrollCallback(MovieViewPager hostViewpager) {
        this.pager = hostViewpager;
    }

    @Override
    public final void onReset() {
        MovieViewPager.getAnimator(pager).onReset();
    }
}
