/*
 * Shows the user's collected articles in a pull-to-refresh list that loads further pages on
 * demand. onCreate connects the list, the return-to-top button and the retry and recommend hints
 * to listener objects, which reach back into the activity through its public static helpers. If
 * the user is signed in, onCreate syncs the collection ids. Otherwise it starts the login screen
 * and blocks the fetch in onResume until the login result arrives. onResume requests page 1. The
 * article list and the paging state (pagination, hasMore, loadingMore) live in fields that the
 * static helpers read and write. loadNextPage asks for the page after the current one.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.Article;
import com.netease.movie.document.PaginationInfo;
import com.netease.movie.extend.ScrollDistanceCalculator;
import com.netease.movie.requests.CollectionDetailRequest;
import com.netease.movie.view.RefreshableView;
import com.netease.movie.widget.ListViewEx;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.List;

import unnamed.CollectionRefreshListener;
import unnamed.CollectionLoadController;
import unnamed.CollectionScrollListener;
import unnamed.CollectionItemClickListener;
import unnamed.ScrollToTopClickListener;
import unnamed.CollectionRetryClickListener;
import unnamed.OpenRecommendClickListener;
import unnamed.CollectionDetailListener;
import unnamed.CollectionDetailRefreshListener;
import unnamed.CollectionResponseCallback;
import unnamed.ArticleAdapter;
import unnamed.MovieDataManager;
import unnamed.MyCollectionsManager;
import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class MyCollectionActivity extends BaseActivity {

  private static final String TAG = "MyCollectionActivity";

  private ListViewEx listView;
  private RefreshableView refreshView;
  private ImageView returnTopView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.debug(TAG, "==================== onCreate");
    super.onCreate(savedInstanceState);

    super.setContentView(R.layout.my_collections);
    super.setTitle(R.string.my_collection_title);

    refreshView = (RefreshableView) this.findViewById(R.id.refreshview);
    refreshView.setRefreshEnabled(true);
    refreshView.setRefreshListener(new CollectionRefreshListener(this));

    CollectionLoadController loadController = new CollectionLoadController(this);
    // The scroll listener is given a distance of three screen heights.
    CollectionScrollListener scrollListener = new CollectionScrollListener(this, AppUtils
        .getScreenHeight(this) * 3);

    listView = (ListViewEx) refreshView.findViewById(R.id.listview);
    listView.setOnLoadMoreListener(loadController);
    listView.setLoadingView(View.inflate(this, R.layout.hint_item_more, null));
    listView.setIdleView(View.inflate(this, R.layout.hint_item_no_more_text, null));
    listView.setPullView(View.inflate(this, R.layout.hint_item_loading, null));

    // Universal Image Loader's listener pauses image loading while the list scrolls and while it
    // flings (the two true flags), and passes scroll events on to the wrapped
    // ScrollDistanceCalculator.
    PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(),
        true, true, new ScrollDistanceCalculator(scrollListener));
    listView.setOnScrollListener(pauseOnScrollListener);

    listView.setOnItemClickListener(new CollectionItemClickListener(this));

    returnTopView = (ImageView) findViewById(R.id.return_top);
    returnTopView.setOnClickListener(new ScrollToTopClickListener(this));

    View onLoadingHint = findViewById(R.id.on_loading_hint);
    View noNetworkHint = findViewById(R.id.no_network_hint);
    noNetworkHint.findViewById(R.id.refresh_hint).setOnClickListener(
        new CollectionRetryClickListener(this));
    View noDataHint = findViewById(R.id.no_dstdata_hint);
    noDataHint.findViewById(R.id.jump).setOnClickListener(new OpenRecommendClickListener(this));

    // Hands the page, loading and hint views to the base activity's state fields: the no-network
    // hint goes in as emptyView and the no-data hint as errorView. This happens in onCreate, so
    // the fields are set before refreshData first runs from onResume.
    contentView = refreshView;
    loadingView = onLoadingHint;
    emptyView = noNetworkHint;
    errorView = noDataHint;

    // A signed-in user has pending collection changes flushed and the id list synced. Otherwise
    // login starts with request code 1000, and resumeRefresh is cleared so onResume does not fetch
    // in the meantime.
    if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
      MyCollectionsManager.getInstance().flushPending();
      MyCollectionsManager.getInstance().syncIdList();
    } else {
      resumeRefresh = false;

      Intent intent = new Intent(this, LoginActivity.class);
      intent.putExtra("is_only_login", true);
      startActivityForResult(intent, 1000);
      super.slideInTransition();
    }

    MobileAnalysis.getInstance().addEvent("po", "article_favor");

    Log.debug(TAG, "==================== onCreate done");
  }

  /**
   * Controls whether onResume fetches. It starts as true, is cleared for a signed-out start, and
   * is set again by a successful login result.
   */
  private boolean resumeRefresh = true;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // On return from login, onActivityResult runs before onResume. Result 1000 lets that onResume
    // fetch, and 2000 closes this screen. Any other result leaves resumeRefresh false, so nothing
    // loads.
    if (1000 == requestCode) {
      if (resultCode == 1000) {
        resumeRefresh = true;
      } else if (resultCode == 2000) {
        resumeRefresh = false;
        finish();
      }
    }
  }

  @Override
  public void onResume() {
    Log.debug(TAG, "==================== onResume");
    super.onResume();

    if (resumeRefresh) refreshData();

    Log.debug(TAG, "==================== onResume done");
  }

  /**
   * 加载首页数据
   */
  private void refreshData() {
    // request from remote
    showLoading();
    // Always starts again from page 1, and CollectionDetailListener receives the response.
    CollectionDetailRequest request = new CollectionDetailRequest(1);
    request.StartRequest(new CollectionDetailListener(this));
  }

  private List<Article> articles;
  private boolean hasMore = false;
  private boolean loadingMore = false;

  private PaginationInfo pagination;

  public static ListViewEx getListView(MyCollectionActivity activity) {
    return activity.listView;
  }

  public static void setPagination(MyCollectionActivity activity, PaginationInfo pagination) {
    activity.pagination = pagination;
    // hasMore is true only while the current page is below the total. For example, page 2 of 3
    // gives true, page 3 of 3 gives false, and a null pagination gives false.
    activity.hasMore = activity.pagination != null
        && activity.pagination.getCurrentPage() < activity.pagination.getTotalPage();
  }

  public static void setArticles(MyCollectionActivity activity, List articles) {
    activity.articles = articles;
    // Each call sets a new ArticleAdapter, replacing any earlier one.
    activity.listView.setAdapter(new ArticleAdapter(activity, activity.articles));
  }

  public static void requestFirstPage(MyCollectionActivity activity) {
    // Fetches page 1 through CollectionDetailRefreshListener rather than the listener refreshData
    // uses, and without calling showLoading.
    new CollectionDetailRequest(1).StartRequest(new CollectionDetailRefreshListener(activity));
  }

  public static void appendArticles(MyCollectionActivity activity, List articles) {
    // setArticles must have run first; while articles is still null, this throws
    // NullPointerException.
    activity.articles.addAll(articles);
  }

  public static boolean isLoadingMore(MyCollectionActivity activity) {
    return activity.loadingMore;
  }

  public static void loadNextPage(MyCollectionActivity activity) {
    // Marks a page load as in progress before the request starts, and clearLoadingMore resets the
    // mark. pagination must already be set. For example, current page 2 requests page 3.
    activity.loadingMore = true;
    int nextPage = activity.pagination.getCurrentPage() + 1;
    new CollectionDetailRequest(nextPage).StartRequest(new CollectionResponseCallback(activity));
  }

  /**
   * 收藏列表是否还有更多数据待加载
   */
  public static boolean hasMore(MyCollectionActivity activity) {
    return activity.hasMore;
  }

  public static ImageView getReturnTopView(MyCollectionActivity activity) {
    return activity.returnTopView;
  }

  public static List getArticles(MyCollectionActivity activity) {
    return activity.articles;
  }

  public static void reload(MyCollectionActivity activity) {
    activity.refreshData();
  }

  public static RefreshableView getRefreshView(MyCollectionActivity activity) {
    return activity.refreshView;
  }

  /**
   * Clears the in-progress mark and always returns false.
   */
  public static boolean clearLoadingMore(MyCollectionActivity activity) {
    activity.loadingMore = false;
    return false;
  }
}
