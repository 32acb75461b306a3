/*
 * Scroll listener for the home list that triggers paged loading and forwards every scroll event to
 * a ScrollDistanceCalculator built around the given callback.
 */
package unnamed;

import android.widget.AbsListView;

import com.netease.movie.extend.ScrollDistanceCalculator;
import com.netease.movie.fragments.TabHomeFragment;

public final class HomeScrollCallback implements AbsListView.OnScrollListener {
    final TabHomeFragment fragment;
    final CinemaListSource callback;
    private AbsListView.OnScrollListener distanceCalculator;

    public HomeScrollCallback(TabHomeFragment tabHomeFragment, CinemaListSource callback) {
        this.fragment = tabHomeFragment;
        this.callback = callback;
        this.distanceCalculator = new ScrollDistanceCalculator(this.callback);
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.distanceCalculator.onScrollStateChanged(absListView, scrollState);
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE. When the footer is visible and the list
        // has reached its end, the next page loads only if more pages exist and no load is
        // running; the isLoadingMore check keeps repeated scroll events from starting duplicate
        // requests.
        if (TabHomeFragment.getLoadingView(this.fragment).getVisibility() == 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
            // 当前可见正出现在最后一项
            if (TabHomeFragment.hasMore(this.fragment) && !TabHomeFragment.isLoadingMore(this.fragment)) {
                TabHomeFragment.loadNextPage(this.fragment);
            }
        } else if (8 == TabHomeFragment.getLoadingView(this.fragment).getVisibility() && firstVisibleItem + visibleItemCount < totalItemCount && TabHomeFragment.hasMore(this.fragment)) {
            TabHomeFragment.showLoading(this.fragment);
        }
        // The distance calculator is fed after the paging checks on every scroll event.
        this.distanceCalculator.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
