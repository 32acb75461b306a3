/*
 * Handles a later-page response. It updates pagination and hasMore the same way
 * ArticleRequestCallback does, but appends the articles to the fragment's current list instead of
 * replacing it.
 */
package unnamed;

import com.netease.movie.document.Article;
import com.netease.movie.requests.GetArticleRequest;

import java.util.List;

final class LoadMoreRequestCallback implements RequestCallback {

	final ArticleListFragment fragment;

	LoadMoreRequestCallback(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRequestComplete(NetworkResponse networkResponse) {
		if (networkResponse == null || !(networkResponse instanceof GetArticleRequest.GetArticleResponse)) {
			if (fragment.isNetworkAvailable()) {
				fragment.showEmptyView();
			} else {
				fragment.showErrorView();
			}
			return;
		}

		GetArticleRequest.GetArticleResponse response = (GetArticleRequest.GetArticleResponse) networkResponse;
		fragment.paginationInfo = response.getPaginationInfo();
		fragment.hasMore = fragment.paginationInfo != null
				&& fragment.paginationInfo.getCurrentPage() < fragment.paginationInfo.getTotalPage();
		
		List<Article> articles = response.getArticleList();
		if (articles == null || articles.isEmpty()) {
			fragment.showEmptyView();
			return;
		}

		// Appends to the list object that showArticles stored, so cachedArticles, a separate copy,
		// still holds only the earlier list.
		fragment.articles.addAll(articles);
		// Clearing the flag lets ArticleLoadMoreListener start the next page request.
		fragment.loadingMore = false;
		fragment.listView.updateLoadState();
	}
}
