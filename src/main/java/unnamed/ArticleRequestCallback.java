/*
 * Handles the page-one response. It records pagination, derives hasMore, then shows the empty or
 * error view, or installs the articles and restores the refresh and load-more controls.
 */
package unnamed;

import com.netease.movie.document.Article;
import com.netease.movie.requests.GetArticleRequest;

import java.util.List;

final class ArticleRequestCallback implements RequestCallback {

	final ArticleListFragment fragment;

	ArticleRequestCallback(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRequestComplete(NetworkResponse callback) {
		// A null or unexpected response type counts as failure: the empty view is shown when the
		// network is available, otherwise the error view.
		if (callback == null || !(callback instanceof GetArticleRequest.GetArticleResponse)) {
			if (fragment.isNetworkAvailable()) {
				fragment.showEmptyView();
			} else {
				fragment.showErrorView();
			}
			return;
		}

		GetArticleRequest.GetArticleResponse response = (GetArticleRequest.GetArticleResponse) callback;
		fragment.paginationInfo = response.getPaginationInfo();
		// Example: page 1 of 3 gives true; page 3 of 3, or no pagination at all, gives false.
		fragment.hasMore = fragment.paginationInfo != null
				&& fragment.paginationInfo.getCurrentPage() < fragment.paginationInfo.getTotalPage();
		
		List<Article> articles = response.getArticleList();
		if (articles == null || articles.isEmpty()) {
			fragment.showEmptyView();
			return;
		}

		fragment.showArticles(articles);

		fragment.showContentView();
		fragment.refreshableView.finishRefresh();
		fragment.refreshableView.setRefreshEnabled(true);

		fragment.listView.setLoadMoreEnabled(fragment.hasMore);
		
	}
}
