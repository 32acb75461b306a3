/*
 * Shows a paged, pull-to-refreshable list of articles for one article id, switching between the
 * loading, content, empty and error views inherited from StatusViewFragment. onCreateView reads
 * the id from the arguments. onActivityCreated wires the views and the refresh, load-more,
 * item-click and retry listeners. onResume either reloads or redisplays the kept list. Requests go
 * through GetArticleRequest: ArticleRequestCallback replaces the list and LoadMoreRequestCallback
 * appends to it, and both write the package-visible fields hasMore, paginationInfo and articles
 * directly.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.Article;
import com.netease.movie.document.PaginationInfo;
import com.netease.movie.extend.ScrollDistanceCalculator;
import com.netease.movie.requests.GetArticleRequest;
import com.netease.movie.view.RefreshableView;
import com.netease.movie.widget.ListViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public final class ArticleListFragment extends StatusViewFragment {

	/**
	 * Copy of the last list passed to showArticles. onResume uses its emptiness to choose between
	 * a full reload and redisplaying articles.
	 */
	private List<Article> cachedArticles;
	/**
	 * Stored by setScrollCallback and read only in onActivityCreated, so setScrollCallback must
	 * run before that to reach the ScrollDistanceCalculator.
	 */
	private int scrollDistance;

	/**
	 * hasMore and loadingMore are written by the request callbacks and listeners in this package,
	 * never by the fragment itself.
	 */
	boolean hasMore = false;
	boolean loadingMore = false;
	/**
	 * Pagination from the last response. ArticleLoadMoreListener requests its current page plus
	 * one.
	 */
	PaginationInfo paginationInfo;
	
	String articleId;

	private ArticleAdapter articleAdapter;

	RefreshableView refreshableView;

	ListViewEx listView;

	List<Article> articles;

	private CinemaListSource scrollCallback;
	private ScrollDistanceCalculator scrollCalculator;

	public static Fragment newInstance(String articleId) {
		ArticleListFragment articleListFragment = new ArticleListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ARTICLE_ID", articleId);
		articleListFragment.setArguments(bundle);
		return articleListFragment;
	}
	
	public final void setScrollCallback(final int scrollDistance,
			CinemaListSource scrollCallback) {
		this.scrollDistance = scrollDistance;
		this.scrollCallback = scrollCallback;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.debug("ArticleListFragment", "==================== onCreateView");

		Bundle bundle = getArguments();
		this.articleId = bundle.getString("ARTICLE_ID");
		View view = inflater.inflate(R.layout.recommend_article_list, container, false);
		
		Log.debug("ArticleListFragment", "==================== onCreateView done");
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		Log.debug("ArticleListFragment", "==================== onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		View refreshView = getView().findViewById( R.id.refreshable_view );
		View noNetworkHint = getView().findViewById( R.id.no_network_hint );
		View retryView = noNetworkHint.findViewById( R.id.refresh_hint );
		retryView.setOnClickListener(new RetryClickListener(this));
		
		View loadingHint = getView().findViewById( R.id.on_loading_hint );
		View noDataHint = getView().findViewById( R.id.no_dstdata_hint );
		// Fills the inherited status-view fields with the refreshable list, the no-network hint,
		// the loading hint and the no-data hint.
		this.contentView = refreshView;
		this.errorView = noNetworkHint;
		this.loadingView = loadingHint;
		this.emptyView = noDataHint;
		
		refreshableView = (RefreshableView) refreshView;
		listView = (ListViewEx) refreshableView.findViewById(R.id.listview);

		ArticleRefreshListener refreshListener = new ArticleRefreshListener(this);
		ArticleLoadMoreListener loadMoreListener = new ArticleLoadMoreListener(this);
		ArticleListItemClickListener itemClickListener = new ArticleListItemClickListener(this);

		// If setScrollCallback was never called, this receives a null callback and a distance of
		// 0.
		scrollCalculator = new ScrollDistanceCalculator(scrollCallback,
												scrollDistance);

		refreshableView.setRefreshEnabled(true);
		refreshableView.setRefreshListener(refreshListener);

		listView.setOnLoadMoreListener(loadMoreListener);
		listView.setOnItemClickListener(itemClickListener);

		listView.setLoadingView(View.inflate(getActivity(), R.layout.hint_item_more, null));
		listView.setIdleView(View.inflate(getActivity(), R.layout.hint_item_no_more_text, null));
		listView.setPullView(View.inflate(getActivity(), R.layout.hint_item_loading, null));

		// The two true flags pause image loading during scroll and fling. Scroll events are also
		// forwarded to scrollCalculator.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,
				scrollCalculator));

		Log.debug("ArticleListFragment", "==================== onActivityCreated done");
	}

	@Override
	public final void onResume() {
		Log.debug("ArticleListFragment", "==================== onResume");
		
		// With nothing cached, this shows the loading view and fetches page one. Otherwise it
		// rebuilds the adapter from articles, which may also hold appended pages, and restores the
		// refresh and load-more state without a request.
		if (cachedArticles == null || cachedArticles.isEmpty()) {
			reload();
		} else {
			showArticles(articles);
			showContentView();
			refreshableView.finishRefresh();
			refreshableView.setRefreshEnabled(true);
			listView.setLoadMoreEnabled(hasMore);
		}
		
		super.onResume();
		
		Log.debug("ArticleListFragment", "==================== onResume done");
	}

	/**
	 * @return -1 before the view has been created
	 */
	public final int getScrollDistance() {
		return scrollCalculator == null ? -1 : scrollCalculator.getScrollDistance(listView);
	}

	public final void scrollToTop() {
		if (listView == null) {
			Log.error("ArticleListFragment", "No ListView");
			return;
		}
		
		// smoothScrollBy(0, 0) halts any fling in progress before setSelection jumps to the first
		// row.
		listView.smoothScrollBy(0, 0);
		listView.setSelection(0);
	}

	final void reload() {
		showLoadingView();
		requestArticles();
	}

	final void requestArticles() {
		// Always asks for page 1 with 20 items; later pages come from ArticleLoadMoreListener.
		GetArticleRequest request = new GetArticleRequest(1, articleId, 20);
		request.StartRequest(new ArticleRequestCallback(this));
	}

	void showArticles(final List<Article> articles) {
		this.articles = articles;

		// A separate copy, so later appends to articles by LoadMoreRequestCallback do not grow
		// cachedArticles.
		cachedArticles = new ArrayList<Article>(articles.size());
		cachedArticles.addAll(articles);

		articleAdapter = new ArticleAdapter(AppContext.getInstance().getContext(), this.articles);
		listView.setAdapter(articleAdapter);
	}
	

}
