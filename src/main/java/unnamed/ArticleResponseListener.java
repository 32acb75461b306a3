/*
 * Completes one page load of more home articles. It hides the loading indicator, then either
 * appends the page to the fragment's article list and updates pagination on an article response,
 * or shows a network-error toast.
 */
package unnamed;

import android.view.View;

import com.netease.movie.fragments.TabHomeFragment;
import com.netease.movie.requests.GetArticleRequest;

public final class ArticleResponseListener implements RequestCallback {
    final TabHomeFragment fragment;

    public ArticleResponseListener(TabHomeFragment tabHomeFragment) {
        this.fragment = tabHomeFragment;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        TabHomeFragment.hideLoading(this.fragment);
        if (networkResponse == null || !(networkResponse instanceof GetArticleRequest.GetArticleResponse)) {
            this.fragment.showToast("当前网络不畅，请稍后重试！");
        } else {
            GetArticleRequest.GetArticleResponse getArticleResponse = (GetArticleRequest.GetArticleResponse) networkResponse;
            TabHomeFragment.updatePagination(this.fragment, getArticleResponse.getPaginationInfo());
            TabHomeFragment.getArticles(this.fragment).addAll(getArticleResponse.getArticleList());
        }
        // Runs on both outcomes so that a failed page still clears the loading-more flag and a
        // later scroll can request again; the no-more footer then follows hasMore.
        TabHomeFragment.resetLoadingMore(this.fragment);
        TabHomeFragment.getNoMoreView(this.fragment).setVisibility(TabHomeFragment.hasMore(this.fragment) ? View.INVISIBLE : View.VISIBLE);
    }
}
