/*
 * Runs a search screen that works in one of two modes, movie search or cinema search, chosen in
 * onCreate from the "SrcActivity" intent extra. onCreate finds the views and builds the adapters.
 * It attaches listener objects, each constructed with this activity, and those objects reach back
 * into it through the public static helpers below. Every visible state, such as progress, no
 * result, results header or saved history, is set by applySearchType, one switch over SearchType
 * that toggles view visibility. onClick sends each click to a branch chosen by the clicked view's
 * id, covering ticket buying, want-to-see toggling, trailer preview and clearing history. The
 * coupon, group-buy, movie id and cinema fields are filled once from the intent in cinema mode and
 * only read afterwards.
 */
package com.netease.movie.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.CouponRange;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.requests.DeleteMyWantSeeRequest;
import com.netease.movie.requests.NTESMovieRequester;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.Queue;

import unnamed.MovieDataManager;
import unnamed.DeviceStatus;
import unnamed.JsonHelper;
import unnamed.MoviePreviewDialogListener;
import unnamed.SearchBackClickListener;
import unnamed.SearchClearClickListener;
import unnamed.SearchEditorActionListener;
import com.netease.movie.adapter.KeywordTipAdapter;
import unnamed.SearchResultClickListener;
import unnamed.SearchMovieResultCallback;
import unnamed.SearchTextWatcher;
import unnamed.SearchCinemaListAdapter;
import unnamed.SearchMovieListAdapter;
import unnamed.UserStore;
import unnamed.ToastUtil;
import unnamed.StringUtils;

/**
 * Serves as the click listener for the clear-history button and, through
 * movieAdapter.setItemClickListener(this), for views inside movie result rows; the scroll listener
 * part only hides the keyboard.
 */
public class SearchActivity extends Activity implements OnClickListener, OnScrollListener {

	/**
	 * 搜索类型.
	 */
	public enum SearchType {
		// 电影查询有结果
		SEARCH_MOVIE_HAS_RESULT , 
		// 影院查询有结果 .
		SEARCH_CINEMA_HAS_RESULT , 
		// 没有找到结果 .
		SEARCH_NO_RESULT ,
		// 正在查询 . 
		SEARCH_PROGRESS ,
		// 服务器错误 .
		SEARCH_SERVER_ERROR,
		// 有系统提示.
		SEARCH_HAS_TIPS , 
		// 没有任何提示 .
		SEARCH_NO_TIPS ,
		// 电影查询 not tips
		SEARCH_TYPE_IS_MOVIE,
		// 影院查询 not tips
		SEARCH_TYPE_IS_CINEMA
	}

	private EditText searchInput;

	private Button cancelButton;

	private ListView resultListView;

	private LinearLayout progressLayout;

	private LinearLayout noResultLayout;

	private TextView noResultText;

	private TextView searchTypeText;

	private TextView resultCountText;

	private LinearLayout countLayout;

	private Button clearHistoryButton;

	private TextView keywordText;

	private TextView searchLabel;

	private TextView foundLabel;

	//电影查询 is true; 影院查询is false;
	private boolean isMovieSearch;

	/**
	 * Shows either saved search history or keyword tips; it is put on resultListView in onCreate
	 * and again by both SEARCH_TYPE_IS_* states.
	 */
	private KeywordTipAdapter adapter;

	// The movies from server.
	private SearchMovieListAdapter movieAdapter ;

	/**
	 * Only created in cinema mode, so it stays null in movie mode.
	 */
	private SearchCinemaListAdapter cinemaAdapter ;

	// The Cinemas list;
	private Cinema[] cinemas = null;

	/**
	 * True when the cinema search is limited to cinemas showing one movie; it changes the input
	 * hint and the results header label.
	 */
	private boolean movieCinema;

	/**
	 * Read from the "mCurrnetMovieId" extra only in cinema mode, so it is null in movie mode.
	 */
	private String currentMovieId;

	// 折扣类型
	private CouponRange couponRange;
	/**
	 * A non-empty value marks discount mode for the cinema adapter and for hasGroupBuyId.
	 */
	private String groupBuyId;

	/**
	 * Returns true only when couponRange is present and both its coupon id and its group-buy id
	 * are non-empty; a null couponRange gives false without any further checks.
	 */
	private boolean isCouponValid() {
		return couponRange != null
				&& StringUtils.isNotEmpty(couponRange.getCouponId())
				&& StringUtils.isNotEmpty(couponRange.getGroupBuyId());
	}

	/**
	 * Looks up matching rows by id, so every row with the same id is changed, and clamps the count
	 * at zero. For example, "5" with offset -1 becomes "4", and "0" with offset -1 stays "0".
	 */
	private void updateNotifyCount(MovieListItem movieItem, int offset) {
		for (MovieListItem movie : movieAdapter.getMovies()) {
			if (movie.getId().equals(movieItem.getId())) {
				movie.setNotifyCount("" + Math.max(0, StringUtils.toInt(movie.getNotifyCount()) + offset));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Android requires window features to be requested before any content is added, so this
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 强制为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		setContentView(R.layout.search_activity);

		// The adapters must exist before applySearchType is called below, because its
		// SEARCH_TYPE_IS_* branches use adapter.
		adapter = new KeywordTipAdapter(this);
		movieAdapter = new SearchMovieListAdapter(this);
		movieAdapter.setItemClickListener(this);

		resultListView = (ListView) findViewById(R.id.search_result_listview);
		resultListView.setOnScrollListener(this);
		progressLayout = (LinearLayout) findViewById(R.id.search_progress);
		noResultLayout = (LinearLayout) findViewById(R.id.no_result);
		noResultText = (TextView) findViewById(R.id.no_result_text);

		clearHistoryButton = (Button) findViewById(R.id.clear_history);
		// Stays hidden until applySearchType finds saved history for the current mode.
		clearHistoryButton.setVisibility(View.GONE);
		clearHistoryButton.setOnClickListener(this);

		/**
		 * KEYWORD
		 */
		countLayout = (LinearLayout) findViewById(R.id.search_count_layout);
		searchLabel = (TextView) findViewById(R.id.tv_search_text1);
		foundLabel = (TextView) findViewById(R.id.tv_search_text2);
		searchTypeText = (TextView) findViewById(R.id.tv_search_type);
		keywordText = (TextView) findViewById(R.id.tv_search_keyword);
		resultCountText = (TextView) findViewById(R.id.tv_search_result_count);

		// The "found N results" labels stay hidden until a result state makes them visible.
		searchLabel.setVisibility(View.GONE);
		foundLabel.setVisibility(View.GONE);
		keywordText.setVisibility(View.GONE);
		resultCountText.setVisibility(View.GONE);
		
		cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new SearchBackClickListener(this));

		searchInput = (EditText) findViewById(R.id.edit_search);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

		// Only the exact value "TabCinemaActivity" selects cinema mode; a missing extra or any
		// other value falls through to movie search.
		String srcActivity = getIntent().getStringExtra("SrcActivity");
		if("TabCinemaActivity".equals(srcActivity)){
			isMovieSearch = false;
			// For cinema list.
			String cinemaJson = getIntent().getStringExtra("CinemaList");
			// The parsed array is kept only so listeners can read it through getCinemas.
			cinemas = JsonHelper.getInstance().fromJson(cinemaJson, Cinema[].class);

			movieCinema = getIntent().getBooleanExtra("movie_cinema", false);
			currentMovieId = getIntent().getStringExtra("mCurrnetMovieId");
			couponRange = (CouponRange) getIntent().getSerializableExtra("couponRange");
			groupBuyId  = getIntent().getStringExtra("groupBuyId") ;

			// Discount is on when either check holds. For example, an empty groupBuyId with a
			// couponRange whose two ids are both set still gives true.
			boolean isDiscount = StringUtils.isNotEmpty(groupBuyId) || isCouponValid() ;
			cinemaAdapter = new SearchCinemaListAdapter(this, isDiscount);
			applySearchType(SearchType.SEARCH_TYPE_IS_CINEMA);
			
			searchInput.setHint((movieCinema ? "搜索放映该影片的影院" : "请输入影院名称"));
			
			MobileAnalysis.getInstance().addEvent("po", "cinema_search");
			
		} else {
			// 进入电影搜索.
			//查询提示
			isMovieSearch = true ;
			applySearchType(SearchType.SEARCH_TYPE_IS_MOVIE) ;

			searchInput.setHint("请输入电影名");
			
			MobileAnalysis.getInstance().addEvent("po", "movie_search");
			
		}

		resultListView.setAdapter(adapter);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		// Result clicks go to a listener built with this activity, which reads the current mode
		// and adapters through the static helpers.
		resultListView.setOnItemClickListener(new SearchResultClickListener(this));

		// 清除按钮..
		View clearBtn = findViewById(R.id.remove_content);
		clearBtn.setOnClickListener(new SearchClearClickListener(this));
		// Any exception from the input service is swallowed here, so a failure only means the
		// keyboard is not shown on entry.
		try{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
		}catch (Exception e) {}
	}

	/**
	 * Any view in this window gives a usable token, so cancelButton's token is used; failures are
	 * printed and otherwise ignored.
	 */
	private void hideInputMethod(){
		try{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(cancelButton.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null type does nothing. Every state first hides the clear-history button, and only the two
	 * SEARCH_TYPE_IS_* branches can show it again, and only when history exists.
	 */
	private void applySearchType(SearchType type) {
		if(type == null){
			return;
		}
		clearHistoryButton.setVisibility(View.GONE);
		switch (type) {
		// The header label reads "放映影院" when the search is limited to one movie and "影院"
		// otherwise.
		case SEARCH_CINEMA_HAS_RESULT:
			progressLayout.setVisibility(View.INVISIBLE);
			noResultLayout.setVisibility(View.INVISIBLE);
			resultListView.setVisibility(View.VISIBLE);

			countLayout.setVisibility(View.VISIBLE);
			searchTypeText.setVisibility(View.VISIBLE);
			searchTypeText.setText(movieCinema ? "\"放映影院\"" : "\"影院\"");

			searchLabel.setVisibility(View.VISIBLE);
			foundLabel.setVisibility(View.VISIBLE);
			keywordText.setVisibility(View.VISIBLE);
			resultCountText.setVisibility(View.VISIBLE);
			break;

		// Hides the list and the count header so that only the no-result message shows.
		case SEARCH_NO_RESULT:
			resultListView.setVisibility(View.INVISIBLE);
			progressLayout.setVisibility(View.INVISIBLE);
			noResultLayout.setVisibility(View.VISIBLE);
			noResultText.setText("没有找到相关结果...");

			countLayout.setVisibility(View.GONE);
			break;

		case SEARCH_MOVIE_HAS_RESULT:
			progressLayout.setVisibility(View.INVISIBLE);
			noResultLayout.setVisibility(View.INVISIBLE);
			resultListView.setVisibility(View.VISIBLE);

			countLayout.setVisibility(View.VISIBLE);
			searchTypeText.setVisibility(View.VISIBLE);
			searchTypeText.setText("\"电影\"");

			searchLabel.setVisibility(View.VISIBLE);
			foundLabel.setVisibility(View.VISIBLE);
			keywordText.setVisibility(View.VISIBLE);
			resultCountText.setVisibility(View.VISIBLE);
			break;

		// The two tips states change only the header labels and leave the list, progress and
		// no-result views as they were.
		case SEARCH_NO_TIPS:
			// 没有任何响应...

			searchLabel.setVisibility(View.GONE);
			foundLabel.setVisibility(View.GONE);
			keywordText.setVisibility(View.GONE);
			resultCountText.setVisibility(View.GONE);

			searchTypeText.setVisibility(View.GONE);
			break;

		case SEARCH_HAS_TIPS:
			// 有系统要求的提示..
			searchLabel.setVisibility(View.GONE);
			foundLabel.setVisibility(View.GONE);
			keywordText.setVisibility(View.GONE);
			resultCountText.setVisibility(View.GONE);

			searchTypeText.setVisibility(View.VISIBLE);
			searchTypeText.setText("搜索提示");
			break;

		case SEARCH_PROGRESS:
			progressLayout.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.INVISIBLE);
			noResultLayout.setVisibility(View.INVISIBLE);

			countLayout.setVisibility(View.GONE);
			break;

		case SEARCH_SERVER_ERROR:
			resultListView.setVisibility(View.INVISIBLE);
			progressLayout.setVisibility(View.INVISIBLE);
			noResultLayout.setVisibility(View.VISIBLE);
			noResultText.setText("网络请求错误...");
			countLayout.setVisibility(View.GONE);
			break;

		// Shows saved movie history, clears the tip keyword and sets historyShown; the header with
		// "历史记录" appears only when the history queue is non-null and non-empty.
		case SEARCH_TYPE_IS_MOVIE:
			historyShown = true;
			adapter.setSearchKeyword("");
			Queue<String> history = MovieDataManager.getInstance().getUserInfo().getSearchMovieHistory();
			adapter.setListItems(history);
			countLayout.setVisibility(View.INVISIBLE);
			resultListView.setAdapter(adapter);
			
			progressLayout.setVisibility(View.INVISIBLE);
			noResultLayout.setVisibility(View.INVISIBLE);
			resultListView.setVisibility(View.VISIBLE);

			if (history != null && !history.isEmpty()) {
				countLayout.setVisibility(View.VISIBLE);
				searchTypeText.setText("历史记录");
				searchTypeText.setVisibility(View.VISIBLE);
			} else {
				countLayout.setVisibility(View.GONE);
			}

			searchLabel.setVisibility(View.GONE);
			foundLabel.setVisibility(View.GONE);
			keywordText.setVisibility(View.GONE);
			resultCountText.setVisibility(View.GONE);
			
			if(MovieDataManager.getInstance().getUserInfo().getSearchMovieHistory().size() > 0) {
				clearHistoryButton.setVisibility(View.VISIBLE);
			}
			break;
			
		// Same steps as the movie branch, but it reads the cinema history queue.
		case SEARCH_TYPE_IS_CINEMA:
			historyShown = true;
			countLayout.setVisibility(View.INVISIBLE);
			adapter.setSearchKeyword("");
			Queue<String> cinemaHistory = MovieDataManager.getInstance().getUserInfo().getSearchCinemaHistory();
			adapter.setListItems(cinemaHistory);
			resultListView.setAdapter(adapter);
			progressLayout.setVisibility(View.INVISIBLE);
			noResultLayout.setVisibility(View.INVISIBLE);
			resultListView.setVisibility(View.VISIBLE);
			if (cinemaHistory != null && !cinemaHistory.isEmpty()) {
				countLayout.setVisibility(View.VISIBLE);
				searchTypeText.setText("历史记录");
				searchTypeText.setVisibility(View.VISIBLE);
			}else {
				countLayout.setVisibility(View.GONE);
			}
			searchLabel.setVisibility(View.GONE);
			foundLabel.setVisibility(View.GONE);
			keywordText.setVisibility(View.GONE);
			resultCountText.setVisibility(View.GONE);
			
			if(MovieDataManager.getInstance().getUserInfo().getSearchCinemaHistory().size() > 0) {
				clearHistoryButton.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * These static forwarders and getters let listener classes outside this class reach its
	 * private members; each one takes the activity as an explicit argument.
	 */
	public static void hideSoftInput(SearchActivity activity){
		activity.hideInputMethod();
	}

	public static void setSearchType(SearchActivity activity, SearchType type){
		activity.applySearchType(type);
	}

	/**
	 * Does nothing in cinema mode. Otherwise it shows progress and adds the keyword to history
	 * before the request is sent, so the keyword is recorded whatever the outcome. It then starts
	 * the request with a callback bound to this activity and keyword, and saves the user info.
	 */
	public static void searchMovie(SearchActivity activity, String keyword){
		if(activity.isMovieSearch) {
			activity.applySearchType(SearchType.SEARCH_PROGRESS);
			MovieDataManager.getInstance().getUserInfo().addSearchMovieHistory(keyword);
			NTESMovieRequester.searchMovie(MovieDataManager.getInstance().getUserInfo().getCityCode(), keyword,
                    new SearchMovieResultCallback(activity, keyword));
			MovieDataManager.getInstance().getUserInfo().save();
		}
	}

	/**
	 * Set to true when either history state is shown; setHistoryShown returns the value it was
	 * given, so it can be used inside an expression.
	 */
	private boolean historyShown;
	public static boolean setHistoryShown(SearchActivity activity, boolean shown){
		activity.historyShown = shown;
		return shown;
	}

	public static EditText getSearchInput(SearchActivity activity){
		return activity.searchInput;
	}

	public static void playVideoUrl(SearchActivity activity, String videoUrl){
		activity.playVideo(videoUrl);
	}

	public static KeywordTipAdapter getAdapter(SearchActivity activity){
		return activity.adapter;
	}

	public static LinearLayout getCountLayout(SearchActivity activity){
		return activity.countLayout;
	}

	public static boolean isMovieSearch(SearchActivity activity) {
		return activity.isMovieSearch;
	}

	public static LinearLayout getProgressLayout(SearchActivity activity) {
		return activity.progressLayout;
	}

	public static LinearLayout getNoResultLayout(SearchActivity activity) {
		return activity.noResultLayout;
	}

	public static ListView getResultListView(SearchActivity activity) {
		return activity.resultListView;
	}

	public static Cinema[] getCinemas(SearchActivity activity) {
		return activity.cinemas;
	}

	public static SearchCinemaListAdapter getCinemaAdapter(SearchActivity activity) {
		return activity.cinemaAdapter;
	}

	public static TextView getKeywordText(SearchActivity activity) {
		return activity.keywordText;
	}

	public static TextView getSearchTypeText(SearchActivity activity) {
		return activity.searchTypeText;
	}

	public static TextView getResultCountText(SearchActivity activity) {
		return activity.resultCountText;
	}

	public static boolean isHistoryShown(SearchActivity activity) {
		return activity.historyShown;
	}

	public static SearchMovieListAdapter getMovieAdapter(SearchActivity activity) {
		return activity.movieAdapter;
	}

	/**
	 * True only for a non-empty group-buy id, and independent of the coupon check.
	 */
	public static boolean hasGroupBuyId(SearchActivity activity) {
		return StringUtils.isNotEmpty(activity.groupBuyId);
	}
	
	public static String getCurrentMovieId(SearchActivity activity) {
		return activity.currentMovieId;
	}

	public static boolean checkCouponValid(SearchActivity activity) {
		return activity.isCouponValid();
	}

	public static CouponRange getCouponRange(SearchActivity activity) {
		return activity.couponRange;
	}

	public static String getGroupBuyId(SearchActivity activity) {
		return activity.groupBuyId;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a touch drag hides the keyboard; a fling or the list becoming idle does not.
		if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
			hideInputMethod();
		}
	}

	/**
	 * Left empty; the interface requires it, but only the scroll state matters here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
	}

	/**
	 * The branches are tested in order and only the first match runs. The price, preview and buy
	 * branches act only when the view's tag is a MovieListItem, while the row branch casts its tag
	 * without checking.
	 */
	@Override
	public void onClick(View v) {
		if(R.id.price == v.getId()) {
			Object tag = v.getTag();
			if(tag != null && tag instanceof MovieListItem) {
				MovieListItem movieListItem = (MovieListItem)tag;
				Intent intent = new Intent(SearchActivity.this, TabCinemaActivity.class);
				intent.putExtra("mCurrnetMovieId", movieListItem.getId());
				SearchActivity.this.startActivity(intent);
			}
		} else if(clearHistoryButton == v) {
			if(isMovieSearch) {
				MovieDataManager.getInstance().getUserInfo().clearMovieHistory();
			}else {
				MovieDataManager.getInstance().getUserInfo().clearCinemaHistory();
			}
			clearHistoryButton.setVisibility(View.GONE);
			adapter.clearListItems();
			adapter.notifyDataSetChanged();
			searchTypeText.setVisibility(View.GONE);
			countLayout.setVisibility(View.GONE);
		}else if (v.getId() == R.id.icon_preplay || v.getId() == R.id.movie_list_left_img) {
			MobileAnalysis.getInstance().addEvent("po", "movie_preview");
			Object tag =  v.getTag() ;
			if( tag != null && tag instanceof MovieListItem ) {
				MovieListItem movieItem = (MovieListItem)tag ;
				
				// On a connected mobile network that is not Wi-Fi, playback waits for the dialog's
				// confirm button, and the return stops the direct play below. On Wi-Fi, or with no
				// connection at all, the trailer is played straight away.
				if(!DeviceStatus.getInstance().isWifiConnected(this) && DeviceStatus.isNetworkConnected(this)) {
					new CustomAlertDialog.Builder(this)
							.setTitle("流量提示")
							.setMessage("观看电影预告片需要消耗一定的移动流量，是否要继续观看？")
							.setCancelable(false)
							.setPositiveButton("观看", new MoviePreviewDialogListener(this, movieItem))
							.setNegativeButton("取消", null)
							.create().show();
					return;
				}

				playVideo(movieItem.getMobilePreview());
			}
		} else if (v.getId() == R.id.layout_movie_list_item) {
			// The row's movie is stored under the key R.layout.adapter_movie_list_v7, not as the
			// plain tag.
			MovieListItem movieListItem = (MovieListItem)v.getTag(R.layout.adapter_movie_list_v7);
			Intent intent = new Intent(SearchActivity.this, MovieDetailActivity.class);
			intent.putExtra("mMovieId", movieListItem.getId());
			intent.putExtra("needReLoad", true);
			startActivity(intent);

		} else if (R.id.movie_buy == v.getId()) {
			Object tag = v.getTag();
			if(tag != null && tag instanceof MovieListItem) {
				// The label is found through a child of the button, so a buy view that is not a
				// LinearLayout is ignored.
				if(!(v instanceof LinearLayout)) {

					return;
				}
				// 按钮文本
				TextView tvText = (TextView)((LinearLayout)v).findViewById(R.id.movie_buy_text);
				MovieListItem movieListItem = (MovieListItem)tag;
				// The button's label decides the action. "选座购票" and "查看排期" both open cinema
				// selection, and "查看影讯" opens details. Any other label is treated as a want-to-see
				// toggle, which first requires login.
				if (tvText != null && tvText.getText() != null && "选座购票".equals(tvText.getText().toString())) {
					Intent intent = new Intent(SearchActivity.this, TabCinemaActivity.class);
					intent.putExtra("mCurrnetMovieId", movieListItem.getId());
					SearchActivity.this.startActivity(intent);

				}
				else if (tvText != null && tvText.getText() != null && "查看排期".equals(tvText.getText().toString())) {
					Intent intent = new Intent(SearchActivity.this, TabCinemaActivity.class);
					intent.putExtra("mCurrnetMovieId", movieListItem.getId());
					SearchActivity.this.startActivity(intent);
				}
				else if (tvText != null && tvText.getText() != null && "查看影讯".equals(tvText.getText().toString())) {
					Intent intent = new Intent(SearchActivity.this,
							MovieDetailActivity.class);
					intent.putExtra("mMovieId", movieListItem.getId());
					intent.putExtra("needReLoad", true);
					SearchActivity.this.startActivity(intent);
				}
				else if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
					Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
					intent.putExtra("is_only_login", true);
					// Opens login for a result with request code 1001, using a slide-up animation
					// instead of the default transition.
					this.startActivityForResult(intent, 1001);
					overridePendingTransition(R.anim.activity_slide_up, R.anim.push_bottom_out);

				} else {
					// Whether the movie is already wanted decides the direction of the toggle.
					// Adding raises the count by 1 and sends a want-to-see request; removing
					// lowers it by 1, never below zero, and sends a delete request.
					boolean isJujue = MovieDataManager.getInstance().containsWant(movieListItem);

					ArrayList<MovieListItem> list = MovieDataManager.getInstance().getWantList();

					if (!isJujue) {
						updateNotifyCount(movieListItem, 1);

						MovieDataManager.getInstance().addWant(movieListItem);
						ToastUtil.showLongToast(SearchActivity.this,
								getResources().getString(
										R.string.willingly_already_add));

						// 添加到远程
						NTESMovieRequester.wantToSee(movieListItem.getId(), MovieDataManager.getInstance()
								.getUserInfo().getAcountId(),  MovieDataManager.getInstance().getUserInfo().getCityCode());
					} else {
						updateNotifyCount(movieListItem, -1);

						MovieDataManager.getInstance().removeWant(movieListItem);
						ToastUtil.showLongToast(SearchActivity.this,
								getResources().getString(
										R.string.willingly_already_delet));
						// 从服务器删除..
						new DeleteMyWantSeeRequest(movieListItem.getId())
								.StartRequest(null);
					}
					// After the toggle, the want list is converted to JSON and stored under
					// "my_want".
					String myWants = JsonHelper.getInstance().toJson(list);
					UserStore.getInstance().putString("my_want",
							myWants);

					// Redraws the rows so the changed notify count shows at once.
					movieAdapter.notifyDataSetChanged();
				}

			}

		}
	}

	/**
	 * Ignores an empty URL or the literal text "null". Otherwise it starts VideoActivity with a
	 * "video_url" extra and then records two analytics events.
	 */
	private void playVideo(String videoUrl) {
		if(StringUtils.isEmpty(videoUrl) || "null".equals(videoUrl)){
			return;
		}
		Intent intent = new Intent(this, VideoActivity.class);
		intent.putExtra("video_url", videoUrl);
		startActivity(intent);
		MovieDataManager.getInstance().getEventWatcher().addEvent("click_count", "预告片播放");
		MobileAnalysis.getInstance().addEvent("po", "movie_video");
	}
}
