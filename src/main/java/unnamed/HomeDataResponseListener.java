/*
 * Applies the home screen's main data response. A usable response is cached to homedata.json in
 * the files directory; a failed or empty one shows a network toast and falls back to that cached
 * file. If even the resulting data is empty, the empty view is shown. Otherwise the banner and
 * articles are set up, pagination is reset, and the loading footer is shown for further pages.
 */
package unnamed;

import android.view.View;

import com.common.log.Log;
import com.netease.movie.document.HomeData;
import com.netease.movie.fragments.TabHomeFragment;
import com.netease.movie.requests.GetHomeDataRequest;

public final class HomeDataResponseListener implements RequestCallback {
    final TabHomeFragment fragment;

    public HomeDataResponseListener(TabHomeFragment tabHomeFragment) {
        this.fragment = tabHomeFragment;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        // A detached or removed fragment has no activity for file paths or views, so the response is dropped.
        if (this.fragment.isDetached() || this.fragment.getActivity() == null) {
            Log.error("TabHomeFragment", "Is detached, refresh failed");
            return;
        }
        TabHomeFragment.hideLoading(this.fragment);
        HomeData homeData;
        if (networkResponse == null || !(networkResponse instanceof GetHomeDataRequest.GetHomeDataResponse)) {
            this.fragment.showToast("当前网络不畅，请稍后重试");
            // The fallback holds whatever the last successful response wrote to the cache file.
            homeData = JsonHelper.getInstance().fromJson(AppUtils.readFile(AppUtils.getFilesDirPath(this.fragment.getActivity()) + "homedata.json"), HomeData.class);
        } else {
            if (TabHomeFragment.isHomeDataEmpty(((GetHomeDataRequest.GetHomeDataResponse) networkResponse).getHomeData())) {
                this.fragment.showToast("当前网络不畅，请稍后重试");
                homeData = JsonHelper.getInstance().fromJson(AppUtils.readFile(AppUtils.getFilesDirPath(this.fragment.getActivity()) + "homedata.json"), HomeData.class);
            } else {
                homeData = ((GetHomeDataRequest.GetHomeDataResponse) networkResponse).getHomeData();
                // Writing the cache only on this branch keeps an empty or failed response from
                // overwriting good cached data.
                AppUtils.writeFile(JsonHelper.getInstance().toJson(homeData), AppUtils.getFilesDirPath(this.fragment.getActivity()) + "homedata.json");
            }
        }
        if (TabHomeFragment.isHomeDataEmpty(homeData)) {
            this.fragment.showEmptyView();
            return;
        }
        // The article list is replaced before hasMore and pagination are reset, so the first
        // scroll-triggered page appends to fresh data.
        TabHomeFragment.setupBanner(this.fragment, homeData.getMovieList());
        TabHomeFragment.setArticles(this.fragment, homeData.getArticleList());
        this.fragment.showContentView();
        TabHomeFragment.enableHasMore(this.fragment);
        TabHomeFragment.initPagination(this.fragment);
        TabHomeFragment.showLoading(this.fragment);
        TabHomeFragment.markDataLoaded(this.fragment);
        // Footer visibility is derived from hasMore right after enableHasMore, so after a
        // successful load it reflects the freshly enabled flag.
        TabHomeFragment.getNoMoreView(this.fragment).setVisibility(TabHomeFragment.hasMore(this.fragment) ? View.INVISIBLE : View.VISIBLE);
    }
}
