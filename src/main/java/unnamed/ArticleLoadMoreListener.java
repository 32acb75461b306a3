/*
 * Drives the list's load-more. It reports the fragment's hasMore flag and requests the page after
 * paginationInfo's current one, 20 articles at a time.
 */
package unnamed;

import com.netease.movie.requests.GetArticleRequest;

final class ArticleLoadMoreListener implements OnLoadMoreListener {

	final ArticleListFragment fragment;

	ArticleLoadMoreListener(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean hasMore() {
		return fragment.hasMore;
	}

	@Override
	public final void onLoadMore() {
		// loadingMore blocks a second request until LoadMoreRequestCallback clears it; e.g. with
		// current page 2, page 3 is requested once.
		if( !fragment.loadingMore ) {
			fragment.loadingMore = true;
			int pg = fragment.paginationInfo.getCurrentPage()+1;
			GetArticleRequest request = new GetArticleRequest(pg, fragment.articleId, 20);
			request.StartRequest(new LoadMoreRequestCallback(fragment));
		}
	}
}
