/*
 * Pull-to-refresh handler: disables load-more while page one is refetched, and
 * ArticleRequestCallback re-enables it according to hasMore.
 */
package unnamed;

import com.netease.movie.view.RefreshableView;

final class ArticleRefreshListener implements RefreshableView.RefreshListener {

	final ArticleListFragment fragment;

	ArticleRefreshListener(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(RefreshableView refreshableView) {
		fragment.listView.setLoadMoreEnabled(false);
		fragment.requestArticles();
	}
}
