/*
 * Drives the movies tab. It loads the now-showing or upcoming list, shows it as a month-grouped
 * list or as a looping poster pager, and routes taps to the detail, cinema, trailer and activity
 * pages. Data goes from requestMovies or loadCachedMovies into listState and pageState, and
 * updateStateView reads both to pick the visible hint and to rebuild the adapter and banner.
 * requestMovies sets status 1002 before each request, loadCachedMovies sets 1000, 1001 or 1003,
 * and onResume and onTabShown retry on 1001. Separate listener classes reach the private state
 * through the static accessors.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.location.BaseLocationWrapper;
import com.common.log.Log;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.netease.movie.R;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.MovieActivityHolder;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.extend.ScrollDistanceCalculator;
import com.netease.movie.requests.CheckVersionRequest;
import com.netease.movie.requests.GetMoviesRequest;
import com.netease.movie.response.MoviesListResponse;
import com.netease.movie.view.ClassifiedListView;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityCleaner;
import unnamed.StatusHolder;
import unnamed.ScheduleFilterClickListener;
import unnamed.ButtonEnableAnimationListener;
import unnamed.PosterShowAnimationListener;
import unnamed.FadeInAnimationListener;
import unnamed.ListShowAnimationListener;
import unnamed.PosterBitmapCallback;
import unnamed.BitmapBlurProcessor;
import unnamed.MovieDetailClickListener;
import unnamed.MovieViewBinder;
import unnamed.MoviePagerListener;
import unnamed.MovieActionClickListener;
import unnamed.TabMoviesScrollToTopListener;
import unnamed.TabMoviesBackgroundFadeListener;
import unnamed.TabMoviesScrollAlphaListener;
import unnamed.TabMoviesChangeCityListener;
import unnamed.TabMoviesVersionCheckListener;
import unnamed.TabMoviesListLoadListener;
import unnamed.TabMoviesPreviewClickListener;
import unnamed.TabMoviesRefreshRunnable;
import unnamed.TabMoviesTabSwitchAnimListener;
import unnamed.TabMoviesActionReceiver;
import unnamed.MovieListHolder;
import unnamed.MovieListAdapter;
import unnamed.ActivityPage;
import unnamed.MovieViewPagerAdapter;
import unnamed.MovieDataManager;
import unnamed.CinemaListSource;
import unnamed.UserStore;
import unnamed.AppUtils;
import unnamed.TabMoviesFlipAnimation;
import unnamed.NetworkResponse;
import unnamed.MovieFileCache;
import unnamed.JsonHelper;
import unnamed.DeviceStatus;
import unnamed.StringUtils;
import unnamed.ImagePagerListener;
import com.netease.movie.view.ClassifiedListView$onClassifiedItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 电影Tab下的查询页<br/>
 * 
 */
public class TabMoviesActivity extends TabBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		ClassifiedListView$onClassifiedItemClickListener, RefreshableView.RefreshListener {

	/**
	 * Its image shows the mode a tap switches to: the large-mode icon while the list is shown, and
	 * the list icon while posters are shown.
	 */
	private ImageView modeButton; // 模式切换按钮
	private ImageView searchButton; // 搜索按钮

	private ClassifiedListView moviesList; // 电影列表

	private MovieListAdapter moviesAdapter; // 电影列表适配器
	private ToggleButton hotToggle; // 正在热映 开关
	private ToggleButton futureToggle; // 最近上映 开关
	private ImageView hotIcon; // 正在热映 指示图标
	private ImageView futureIcon; // 最近上映 指示图标

	private ImageView returnTopButton; // 回到顶端按钮

	/**
	 * Set only to listModeView or largeModeView; onClick flips it, updateStateView and
	 * onClassifiedItemClick branch on it, and onDestroy saves whether it was the list.
	 */
	private View currentView; // 当前展示的界面
	private View listModeView; // 列表模式 界面
	private View largeModeView; // 大图模式 界面

	private View loadingHint; // 加载提示
	private View noNetworkHint; // 无网络 提示
	private View emptyHint; // 暂无数据 提示

	private RecyclerViewPager posterPager; // 大图滑动控件
	private TextView nameText; // 电影名字
	private TextView gradeText; // 电影打分
	private TextView descriptionText; // 电影描述
	private TextView scheduleText; // 电影排期
	private View alphaView; // 切换动画用

	// 页面状态：1000 有数据，1001 网络错误，1002 加载中，1003 无数据
	private StatusHolder pageState;
	/**
	 * Holds both tabs' lists (validList is fetched for the hot toggle, invalidList for the
	 * upcoming one), the currentList that setValidMode switches, the notify list, the tapped item
	 * and the dirty flag set when data came only from cache.
	 */
	private MovieListHolder listState = new MovieListHolder(this); // 列表状态

	private RefreshableView refreshLayout; // 刷新控件
	/**
	 * Built around scrollListener and installed as the list's scroll listener; its distance is
	 * compared with three screen heights in shouldShowReturnTop, and clearHeights runs on every
	 * tab switch.
	 */
	private ScrollDistanceCalculator scrollCalculator;// 计算列表滚动距离
	private CinemaListSource scrollListener; // 滚动监听器

	// 活动相关信息
	private ArrayList<ActivityPage> activityList; // 活动列表数据

	/**
	 * Main-thread handler used only to post the delayed TabMoviesRefreshRunnable after a tab
	 * switch.
	 */
	private Handler handler = new Handler();

	/**
	 * True between onResume and onPause; listeners read it through isResumed.
	 */
	private boolean resumed = false;

	// 通知其在onResume的时候刷新数据
	private boolean needRefresh = false;

	/**
	 * Registered at the end of onCreate and unregistered first thing in onDestroy.
	 */
	private TabMoviesActionReceiver tickHandler = new TabMoviesActionReceiver(this);

	/**
	 * Cleared when the user switches to poster mode and set again through resetFirstVisit;
	 * listeners read it through isFirstVisit.
	 */
	private boolean firstVisit = true;

	// 供监听器等外部类访问本页面状态的方法
	public static ToggleButton getHotToggle(TabMoviesActivity activity) {
		return activity.hotToggle;
	}

	public static void fadeOutBackground(TabMoviesActivity activity, Bitmap bitmap) {
		// The poster view's current background is copied onto alphaView first, so the 500 ms fade
		// from opaque to transparent starts from the old image; the new bitmap is handed to
		// TabMoviesBackgroundFadeListener.
		activity.alphaView.setBackgroundDrawable(activity.largeModeView.getBackground());
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(500L);
		animation.setAnimationListener(new TabMoviesBackgroundFadeListener(activity, bitmap));
		activity.alphaView.clearAnimation();
		activity.alphaView.startAnimation(animation);
	}

	public static void playTrailerFrom(TabMoviesActivity activity, String mobilePreview) {
		activity.playTrailer(mobilePreview);
	}

	public static void requestMoviesFrom(TabMoviesActivity activity, boolean isValable) {
		activity.requestMovies(isValable);
	}

	public static ToggleButton getFutureToggle(TabMoviesActivity activity) {
		return activity.futureToggle;
	}

	public static void updateStateViewFrom(TabMoviesActivity activity) {
		activity.updateStateView();
	}

	public static ImageView getReturnTopButton(TabMoviesActivity activity) {
		return activity.returnTopButton;
	}

	public static ClassifiedListView getMoviesList(TabMoviesActivity activity) {
		return activity.moviesList;
	}

	public static boolean isFirstVisit(TabMoviesActivity activity) {
		return activity.firstVisit;
	}

	public static RefreshableView getRefreshLayout(TabMoviesActivity activity) {
		return activity.refreshLayout;
	}

	public static MovieListHolder getListState(TabMoviesActivity activity) {
		return activity.listState;
	}

	public static StatusHolder getPageState(TabMoviesActivity activity) {
		return activity.pageState;
	}

	public static boolean markNeedRefresh(TabMoviesActivity activity) {
		// The flag is consumed by onResume, which runs refreshData and clears it; the method
		// returns true in every case.
		activity.needRefresh = true;
		return true;
	}

	public static boolean isResumed(TabMoviesActivity activity) {
		return activity.resumed;
	}

	public static void refreshDataFrom(TabMoviesActivity activity) {
		activity.refreshData();
	}

	public static View getCurrentView(TabMoviesActivity activity) {
		return activity.currentView;
	}

	public static View getListModeView(TabMoviesActivity activity) {
		return activity.listModeView;
	}

	public static ImageView getModeButton(TabMoviesActivity activity) {
		return activity.modeButton;
	}

	public static View getLargeModeView(TabMoviesActivity activity) {
		return activity.largeModeView;
	}

	public static boolean shouldShowReturnTop(TabMoviesActivity activity) {
		// Poster mode never shows the return-to-top button.
		if (activity.currentView == activity.largeModeView) {
			return false;
		}

		// The threshold is three screen heights, e.g. 5760 px on a 1920 px-tall screen, the same
		// distance onCreate gives TabMoviesScrollAlphaListener.
		final int windowDistance = AppUtils.getScreenHeight(activity) * 3;
		final int scrollDistance = activity.scrollCalculator.getScrollDistance(activity.moviesList.getListView());
		return scrollDistance >= windowDistance;
	}

	public static boolean resetFirstVisit(TabMoviesActivity activity) {
		// Returns true after setting the flag, in the same way as markNeedRefresh.
		activity.firstVisit = true;
		return true;
	}

	public static TextView getNameText(TabMoviesActivity activity) {
		return activity.nameText;
	}

	public static TextView getGradeText(TabMoviesActivity activity) {
		return activity.gradeText;
	}

	public static TextView getDescriptionText(TabMoviesActivity activity) {
		return activity.descriptionText;
	}

	public static TextView getScheduleText(TabMoviesActivity activity) {
		return activity.scheduleText;
	}

	public static View getAlphaView(TabMoviesActivity activity) {
		return activity.alphaView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.debug("TabMoviesActivity", "==================== onCreate");
		super.onCreate(savedInstanceState);

		// The body layout must be set before any findViewById below can find its views.
		setBodyLayout(R.layout.layout_movies);

		showCityLayout();

		hideBackButtonIfNoMovie();

		modeButton = addRightImageButton(R.drawable.icon_main_list_mode);
		modeButton.setVisibility(View.VISIBLE);
		modeButton.setOnClickListener(this);

		searchButton = addRightImageButton(R.drawable.icon_main_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);

		moviesList = (ClassifiedListView) findViewById(R.id.coming_movies_list);
		moviesList.setFloatVisible(false);

		loadingHint = findViewById(R.id.on_loading_hint);
		noNetworkHint = findViewById(R.id.no_network_hint);
		noNetworkHint.findViewById(R.id.refresh_hint).setOnClickListener(new ScheduleFilterClickListener(this));

		emptyHint = findViewById(R.id.no_dstdata_hint);

		// 大图模式
		largeModeView = findViewById(R.id.large_mode);
		largeModeView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		View infoLayout = largeModeView.findViewById(R.id.movie_desc_layout);
		// Scales a -120 px offset from a 1080 px-wide design to the real width: 1080 px gives -120
		// and 720 px gives -80, so the info block is pulled up by the same share of the screen
		// width.
		int margin = (int) (AppUtils.getScreenWidth(this) / 1080.0f * -120.0f);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
		lp.topMargin = margin;
		infoLayout.setLayoutParams(lp);

		alphaView = largeModeView.findViewById(R.id.alpha);
		posterPager = (RecyclerViewPager) largeModeView.findViewById(R.id.viewpager);

		nameText = (TextView) largeModeView.findViewById(R.id.name);
		gradeText = (TextView) largeModeView.findViewById(R.id.grade);
		descriptionText = (TextView) largeModeView.findViewById(R.id.description);
		scheduleText = (TextView) largeModeView.findViewById(R.id.schedule);

		// 触发创建moviesList的View
		moviesList.getListView();

		moviesAdapter = new MovieListAdapter(this);

		moviesList.getListView().setDividerHeight(0);

		returnTopButton = (ImageView) findViewById(R.id.return_top);
		returnTopButton.setOnClickListener(new TabMoviesScrollToTopListener(this));
		// Three screen heights, the same threshold shouldShowReturnTop uses.
		int windowDistance = AppUtils.getScreenHeight(this) * 3;
		scrollListener = new TabMoviesScrollAlphaListener(this, windowDistance);
		scrollCalculator = new ScrollDistanceCalculator(scrollListener);
		moviesList.getListView().setOnScrollListener(scrollCalculator);

		moviesList.setAdapter(moviesAdapter);
		moviesList.setOnItemClickListener(this);

		moviesAdapter.clickListener = this;

		pageState = new StatusHolder();

		View toggleView = View.inflate(this, R.layout.toggle_in_title, null);
		if (toggleView != null) {
			// Replaces the title bar's middle content with the two toggles.
			middleLayout.removeAllViews();
			middleLayout.addView(toggleView);
		}
		hotToggle = (ToggleButton) toggleView.findViewById(R.id.toggle_left);
		futureToggle = (ToggleButton) toggleView.findViewById(R.id.toggle_right);

		// Listeners are attached before the initial states are set, so each setChecked that
		// changes a state already runs onCheckedChanged; hot starts checked and upcoming
		// unchecked.
		hotToggle.setOnCheckedChangeListener(this);
		hotToggle.setChecked(true);
		futureToggle.setOnCheckedChangeListener(this);
		futureToggle.setChecked(false);

		hotIcon = (ImageView) toggleView.findViewById(R.id.left);
		futureIcon = (ImageView) toggleView.findViewById(R.id.right);

		// 刷新布局
		refreshLayout = (RefreshableView) findViewById(R.id.movie_list_layout);
		refreshLayout.setRefreshEnabled(true);
		refreshLayout.setRefreshListener(this);

		// List mode's view is the refresh wrapper, so showing or hiding list mode also shows or
		// hides pull-to-refresh.
		listModeView = refreshLayout;

		this.cityLayout.setOnClickListener(new TabMoviesChangeCityListener(this));

		// 默认以列表模式启动
		modeButton.setImageResource(R.drawable.icon_main_large_mode);
		// List mode starts visible and poster mode invisible; onClick reverses both.
		currentView = listModeView;
		listModeView.setVisibility(View.VISIBLE);
		largeModeView.setVisibility(View.INVISIBLE);

		MovieDataManager.getInstance().getEventWatcher().addEvent("page_count", "正在热映");

		// Online, the checked tab is fetched and the loading hint shown, and the version check
		// runs only when AppConfig.test and MainActivity.cityLocated are both false. Offline, the
		// cached list is shown and marked dirty so onTabShown fetches again.
		if (DeviceStatus.getInstance().isNetworkConnected(this)) {
			requestMovies(hotToggle.isChecked());
			if (!AppConfig.test && !MainActivity.cityLocated) {
				new CheckVersionRequest().StartRequest(new TabMoviesVersionCheckListener(this));
			}
			updateStateView();
		} else {
			loadCachedMovies();
			listState.dirty = true;
		}

		tickHandler.register();

		this.registerConnectivityReceiver();

		Log.debug("TabMoviesActivity", "==================== onCreate done");
	}

	/**
	 * Clears the shown rows, fetches the checked tab again and empties the other tab's list, so
	 * the next toggle switch finds that list empty and requests it; the city label is refreshed
	 * from the stored city with its suffix stripped.
	 */
	private void refreshData() {
		if (moviesAdapter != null) {
			moviesAdapter.clear();
		}
		requestMovies(hotToggle.isChecked());
		if (hotToggle.isChecked()) {
			listState.invalidList.clear();
		} else {
			listState.validList.clear();
		}
		updateStateView();
		String currentCity = MovieDataManager.getInstance().getUserInfo().getCity();
		if (!StringUtils.isEmpty(currentCity)) {
			currentCityText.setText(StringUtils.stripCitySuffix(currentCity));
		}

		// 重置
		needRefresh = false;
	}

	@Override
	public void onResume() {
		Log.debug("TabMoviesActivity", "==================== onResume");
		// Set before super.onResume so anything checking isResumed during the rest of resume sees
		// true.
		resumed = true;
		super.onResume();

		// With data already shown, notifyInvalidated makes the list rows rebind.
		if (pageState.status == 1000) {
			moviesAdapter.observable.notifyInvalidated();
		}

		// The checked toggle gets the highlight color and its indicator icon; the other toggle
		// gets the dark text color and its icon is made invisible.
		if (hotToggle.isChecked()) {
			hotIcon.setVisibility(View.VISIBLE);
			futureIcon.setVisibility(View.INVISIBLE);

			hotToggle.setTextColor(getResources().getColor(R.color.universal_text_color_F26500));
			futureToggle.setTextColor(getResources().getColor(R.color.color_v2_text_black_3));
		} else {
			hotIcon.setVisibility(View.INVISIBLE);
			futureIcon.setVisibility(View.VISIBLE);

			futureToggle.setTextColor(getResources().getColor(R.color.universal_text_color_F26500));
			hotToggle.setTextColor(getResources().getColor(R.color.color_v2_text_black_3));
		}

		// A page left in network-error state retries on each resume; otherwise the poster pager is
		// only redrawn.
		if (pageState.status == 1001) {
			requestMovies(hotToggle.isChecked());

			updateStateView();
		} else {
			posterPager.invalidate();
		}

		// needRefresh is set through markNeedRefresh; refreshData clears it.
		if (needRefresh) {
			refreshData();
		}

		Log.debug("TabMoviesActivity", "==================== onResume done");
	}

	@Override
	public void onPause() {
		Log.debug("TabMoviesActivity", "==================== onPause");
		super.onPause();
		resumed = false;
		Log.debug("TabMoviesActivity", "==================== onPause done");
	}

	@Override
	public void onStop() {
		super.onStop();
		if (moviesAdapter != null && listState != null && listState.selectedItem != null) {
			String[] movieIds = new String[] { listState.selectedItem.getId() };
		}
	}

	/**
	 * Rebuilds the page without network from the JSON stored under "moviecache" plus reqs[0], i.e.
	 * "moviecache0". isVaiable is reqs[0] == 0, so each cached item is marked available.
	 */
	private void loadCachedMovies() {
		int[] reqs = new int[] { 0, 1 };
		String cacheKey = "moviecache" + reqs[0];
		String cache = UserStore.getInstance().getString(cacheKey);

		NetworkResponse response = JsonHelper.getInstance().fromJson(cache, MoviesListResponse.class);
		boolean isVaiable = reqs[0] == 0;
		// 设置是否可以点击的标志
		if (response == null) {
			// A null parse result becomes a response with retcode -3, so the failure branch below
			// shows the error.
			response = new NetworkResponse();
			response.setRetcode(-3);
		} else {
			MoviesListResponse moviesListResp = (MoviesListResponse) response;
			moviesListResp.isValable = isVaiable;
			int listSize = 0;
			if (moviesListResp.getList() != null) {
				listSize = moviesListResp.getList().length;
			} else {
				listSize = 0;
			}
			for (int j = 0; j < listSize; j++) {
				moviesListResp.getList()[j].setAvailable(isVaiable);
			}
		}

		// Ends any running pull-to-refresh even though nothing was fetched.
		refreshLayout.finishRefresh();

		if (response == null || !response.isSuccess()) {
			showError(response, "获取失败");

			// On failure the page keeps showing old rows (1000) if listState has any, otherwise it
			// shows the no-network hint (1001).
			if (listState.isEmpty()) {
				pageState.status = 1001;
			} else {
				pageState.status = 1000;
			}
		} else {
			if (response instanceof MoviesListResponse) {
				MoviesListResponse moviesListResp = (MoviesListResponse) response;
				// Stores the list and the notify list in listState; a null or empty list then
				// leads to the no-data hint (1003).
				listState.update(moviesListResp.isValable, moviesListResp.getList(), moviesListResp.getMaxNotifyList());

				if (moviesListResp.getList() == null || moviesListResp.getList().length == 0) {
					pageState.status = 1003;
				} else {
					pageState.status = 1000;
				}
			}
		}

		updateStateView();
	}

	/**
	 * Sets the loading status before starting the request, so an updateStateView right after shows
	 * the loading hint; the result is delivered to TabMoviesListLoadListener.
	 */
	private void requestMovies(boolean isValable) {
		pageState.status = 1002;

		new GetMoviesRequest(isValable).StartRequest(new TabMoviesListLoadListener(this));
	}

	/**
	 * Maps pageState.status to what is visible: 1000 shows the list, or a hint when currentList is
	 * empty; 1001 shows the no-network hint, 1002 the loading hint, and any other value the empty
	 * hint. Each branch hides the two other hints and brings the shown one to the front.
	 */
	private void updateStateView() {
		if (pageState.status == 1000) {
			if (listState.currentList == null || listState.currentList.isEmpty()) {
				// Status 1000 with no rows is split by connectivity: online shows the no-data
				// hint, offline the no-network hint.
				if (isNetworkAvailable()) {
					emptyHint.setVisibility(View.VISIBLE);
					emptyHint.bringToFront();
					loadingHint.setVisibility(View.GONE);
					noNetworkHint.setVisibility(View.GONE);
				} else {
					noNetworkHint.setVisibility(View.VISIBLE);
					noNetworkHint.bringToFront();
					loadingHint.setVisibility(View.GONE);
					emptyHint.setVisibility(View.GONE);
				}
			} else {
				loadingHint.setVisibility(View.GONE);
				emptyHint.setVisibility(View.GONE);
				noNetworkHint.setVisibility(View.GONE);
				moviesList.setVisibility(View.VISIBLE);

				// setValidMode runs before currentMovies is read, so the grouping and the poster both use
				// the list for the tab that is currently checked.
				listState.setValidMode(hotToggle.isChecked());

				ArrayList<MovieListItem> currentMovies = listState.currentList;
				MovieActivityHolder activityHolder = MovieDataManager.getInstance().getActivityHolder();
				// When the activity data is not ready, activityList keeps its earlier value, which
				// poster taps in onClick search.
				if (activityHolder.isDataReady()) {
					activityList = activityHolder.getActivityPage();
				}
				// 显示电影海报
				showMovieBanner(currentMovies);

				// 只有数据变化了才重新填充列表
				List<?> categories = moviesAdapter.getGroups();
				// Rebuild the sections only when the adapter has none, or when the categories'
				// hashCode differs from the source list's hashCode. If the hashes match, the old
				// grouping is kept. If currentMovies is null and categories exist, nothing is rebuilt.
				if (categories == null || categories.size() == 0 || (currentMovies != null && categories.hashCode() != currentMovies.hashCode())) {
					// group by month
					ArrayList<List<MovieListItem>> montMovies = new ArrayList<List<MovieListItem>>();
					ArrayList<String> montMoviesKeys = new ArrayList<String>();

					groupMoviesByMonth(currentMovies, montMovies, montMoviesKeys);
					moviesAdapter.updateData(montMovies, montMoviesKeys);
				}

				// Logs a page-view event named after the visible mode and the checked tab.
				if (currentView == this.largeModeView) {
					String dataKey = hotToggle.isChecked() ? "front_movie_hot_poster" : "front_movie_future_poster";
					MobileAnalysis.getInstance().addEvent("po", dataKey);
				} else if (currentView == this.listModeView) {
					String dataKey = hotToggle.isChecked() ? "front_movie_hot_list" : "front_movie_future_list";
					MobileAnalysis.getInstance().addEvent("po", dataKey);
				}
			}
		} else {
			if (pageState.status == 1001) {
				noNetworkHint.setVisibility(View.VISIBLE);
				noNetworkHint.bringToFront();
				loadingHint.setVisibility(View.GONE);
				emptyHint.setVisibility(View.GONE);
			} else if (pageState.status == 1002) {
				loadingHint.setVisibility(View.VISIBLE);
				loadingHint.bringToFront();
				noNetworkHint.setVisibility(View.GONE);
				emptyHint.setVisibility(View.GONE);
			} else {
				emptyHint.setVisibility(View.VISIBLE);
				emptyHint.bringToFront();
				loadingHint.setVisibility(View.GONE);
				noNetworkHint.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills montMovies and montMoviesKeys as parallel lists, one group per key in order of first
	 * appearance in source. When listState.validMode is true every key is empty, so all movies
	 * land in one group with an empty header. Otherwise movies in notifyList are skipped here and
	 * later put first under "最受关注电影", and the rest are keyed by the yyyy-MM prefix of their
	 * release date, or "unkown" when it is empty. A null source leaves both lists untouched.
	 */
	private void groupMoviesByMonth(ArrayList<MovieListItem> source, List<List<MovieListItem>> montMovies, ArrayList<String> montMoviesKeys) {
		if (source != null) {
			// Keyed by the raw key rather than the display label, so later items of the same month
			// find their group.
			Hashtable<String, ArrayList<MovieListItem>> tmpMontMovies = new Hashtable<String, ArrayList<MovieListItem>>();
			for (int i = 0; i < source.size(); ++i) {
				MovieListItem item = source.get(i);
				// group non-valid movies or valid movies with empty key
				String key = "";
				if (!listState.validMode) {
					// 如果是“最受关注”的电影 不显示
					if (listState.notifyList.contains(item)) {
						continue;
					}

					String releaseDate = item.getReleaseDate();
					if (StringUtils.isEmpty(releaseDate)) {
						key = "unkown";
					} else {
						// 前 7 位为 yyyy-MM
						key = releaseDate.subSequence(0, 7).toString();
					}
				}
				ArrayList<MovieListItem> arr;
				if (!tmpMontMovies.containsKey(key)) {
					arr = new ArrayList<MovieListItem>();
					tmpMontMovies.put(key, arr);

					// Only keys starting with "20" are turned into labels; "unkown" and the empty
					// key are used as they are.
					if (key.startsWith("20")) {
						Calendar cal = Calendar.getInstance();
						cal.setTime(new Date());
						// 今年
						int nowYeay = cal.get(Calendar.YEAR);

						Date d = null;
						SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
						try {
							// If parsing fails, d stays null and the raw yyyy-MM key is used as
							// the label.
							d = sf.parse(key);
						} catch (ParseException e) {
						}

						if (d != null) {
							cal.setTime(d);
							int yeay = cal.get(Calendar.YEAR);
							// Month 08 in the current year becomes "8月上映"; in any other year the
							// four-digit year and "年" come first.
							if (yeay == nowYeay) {
								key = (cal.get(Calendar.MONTH) + 1) + "月上映";
							} else {
								key = yeay + "年" + (cal.get(Calendar.MONTH) + 1) + "月上映";
							}
						}
						montMoviesKeys.add(key);
					} else {
						montMoviesKeys.add(key);
					}
					montMovies.add(arr);
				} else {
					arr = tmpMontMovies.get(key);
				}
				arr.add(item);
			}

			// The two lists are added to in pairs above, so they match here; each non-empty label
			// then gets its count, e.g. three movies turn "8月上映" into "8月上映（3部）", while the empty
			// key gets none.
			if (montMoviesKeys.size() == montMovies.size()) {
				for (int i = 0; i < montMoviesKeys.size(); ++i) {
					String key = montMoviesKeys.get(i);
					if (!StringUtils.isEmpty(key)) {
						ArrayList<MovieListItem> monthMovies = (ArrayList<MovieListItem>) montMovies.get(i);
						if (monthMovies != null && monthMovies.size() > 0) {
							montMoviesKeys.set(i, key + "（" + monthMovies.size() + "部）");
						}
					}
				}
				// The notify group is inserted at index 0 of both lists so headers and rows stay
				// aligned; its items are copied into a new list.
				if (!listState.validMode && listState.notifyList != null && listState.notifyList.size() != 0) {
					montMoviesKeys.add(0, "最受关注电影");

					ArrayList<MovieListItem> last = new ArrayList<MovieListItem>();
					for (int i = 0; i < listState.notifyList.size(); i++) {
						last.add(listState.notifyList.get(i));
					}
					montMovies.add(0, last);
				}
			}
		}
	}

	/**
	 * Dispatches by identity for the search and mode buttons, then by view id for the row parts:
	 * buy or schedule area, poster image, trailer icon and whole row. Row views carry their
	 * MovieListItem in a tag, and each row branch does nothing when that tag is missing or not a
	 * MovieListItem.
	 */
	@Override
	public void onClick(View view) {
		if (view == searchButton) {
			startActivity(new Intent(this, SearchActivity.class));
		} else if (view == modeButton) { // 展示模式点击
			// Poster to list: the poster view flips out from 0° to 90° and the list flips in from
			// -90° to 0°, 200 ms each; rotateAni is passed to the listener of rotateOutAni. This
			// branch disables the mode button and does not enable it again.
			if (currentView == largeModeView) {
				currentView = listModeView;
				modeButton.setEnabled(false);

				// Both flips turn around the screen's horizontal center and the target view's
				// vertical center.
				float centerX = AppUtils.getScreenWidth(this) / 2.0f;
				float centerY = listModeView.getHeight() / 2.0f;
				final TabMoviesFlipAnimation rotateAni = new TabMoviesFlipAnimation(-90f, 0f, centerX, centerY, false);
				rotateAni.setDuration(200);
				rotateAni.setInterpolator(new DecelerateInterpolator());
				rotateAni.setAnimationListener(new FadeInAnimationListener(this));

				final TabMoviesFlipAnimation rotateOutAni = new TabMoviesFlipAnimation(0f, 90f, centerX, centerY, true);
				rotateOutAni.setDuration(200);
				rotateOutAni.setInterpolator(new AccelerateInterpolator());
				rotateOutAni.setAnimationListener(new ListShowAnimationListener(this, rotateAni));

				// The list is hidden before the outgoing flip starts, so only the poster view is
				// seen turning.
				listModeView.setVisibility(View.INVISIBLE);
				largeModeView.startAnimation(rotateOutAni);

				modeButton.setImageResource(R.drawable.icon_main_large_mode);

				MobileAnalysis.getInstance().addEvent("movie_list", "");
			} else {
				// List to poster mirrors the branch above, flipping the list out to -90° and the
				// posters in from 90°; the return-to-top button is hidden at once and firstVisit
				// is cleared.
				modeButton.setImageResource(R.drawable.icon_main_list_mode);
				currentView = largeModeView;
				modeButton.setEnabled(false);
				firstVisit = false;
				returnTopButton.setAlpha(0.0f);

				float centerX = AppUtils.getScreenWidth(this) / 2.0f;
				float centerY = largeModeView.getHeight() / 2.0f;
				final TabMoviesFlipAnimation rotateAni = new TabMoviesFlipAnimation(90f, 0f, centerX, centerY, false);
				rotateAni.setDuration(200);
				rotateAni.setInterpolator(new DecelerateInterpolator());
				rotateAni.setAnimationListener(new ButtonEnableAnimationListener(this));

				final TabMoviesFlipAnimation rotateOutAni = new TabMoviesFlipAnimation(0f, -90f, centerX, centerY, true);
				rotateOutAni.setDuration(200);
				rotateOutAni.setInterpolator(new AccelerateInterpolator());
				rotateOutAni.setAnimationListener(new PosterShowAnimationListener(this, rotateAni));

				largeModeView.setVisibility(View.INVISIBLE);
				moviesList.startAnimation(rotateOutAni);

				MobileAnalysis.getInstance().addEvent("voucher_immediate_use", "");
			}
		} else if (R.id.layout_buy == view.getId()) { // 在List模式下点击 [选座购票或者查看排期]
			Object tag = view.getTag();
			Object buyOrwantSee = view.getTag(R.id.layout_buy); // [选座购票 | 查看排期]
			Object wantOrSeen = view.getTag(R.id.icon_want_see); // [想看 | 已想]

			// The view must be a ViewGroup and carry at least one of the two state tags, otherwise
			// the tap is ignored.
			if (tag != null && tag instanceof MovieListItem) {
				if (!(view instanceof ViewGroup)) {
					return;
				} else {
					if (buyOrwantSee == null && wantOrSeen == null) {
						return;
					}
				}

				MovieListItem mMovieListItem = (MovieListItem) tag;

				// Both labels open the cinema list as a secondary page for this movie; any other
				// label, including a missing one, opens the movie detail.
				if ("选座购票".equals((String) buyOrwantSee)) {
					// 跳转到影院列表
					Intent intent = new Intent(this, TabCinemaActivity.class);
					intent.putExtra("from", "secondary"); // 二级页面进入影院列表
					intent.putExtra("mCurrnetMovieId", mMovieListItem.getId());
					startActivity(intent);
				} else if ("查看排期".equals((String) buyOrwantSee)) { // 查看排期
					// 跳转到影院列表
					Intent intent = new Intent(this, TabCinemaActivity.class);
					intent.putExtra("from", "secondary"); // 二级页面进入影院列表
					intent.putExtra("mCurrnetMovieId", mMovieListItem.getId());
					startActivity(intent);
				} else { // 想看 | 已想
					openMovieDetail(mMovieListItem);
				}
			}
		} else if (R.id.gallery_img == view.getId() || R.id.imageView1 == view.getId()) { // 点击图片
			Object tag = view.getTag();
			if (tag != null && tag instanceof MovieListItem) {
				MovieListItem mMovieListItem = (MovieListItem) tag;
				// Posters with the buy icon open the detail, with availability taken from the hot
				// toggle; posters without it are looked up in activityList as activity banners.
				if (mMovieListItem.isShowBuyIcon()) { // 显示 选座购票的 肯定是电影 直接进入影片详情
					mMovieListItem.setAvailable(hotToggle.isChecked());
					openMovieDetail(mMovieListItem);
					// 记录海报点击数
					MovieDataManager.getInstance().getEventWatcher().addEvent("click_count", "海报点击");
				} else { // 点击活动
					ActivityPage activityPage = null;

					ArrayList<ActivityPage> temp = activityList;
					if (temp != null) {
						for (int i = 0; i < temp.size(); ++i) {
							activityPage = temp.get(i);
							// An activity matches by equal URL or by being the same object as the
							// item's host page. If nothing matches, activityPage ends null and the tap does
							// nothing.
							if (activityPage != null && (activityPage.url != null && activityPage.url.equals(mMovieListItem.getActivityUrl()) || activityPage == mMovieListItem.getActPageHost())) {
								break;
							}
							activityPage = null;
						}
					}

					// Opens the activity page in WebViewActivity: the URL with user parameters
					// appended goes in as the intent action, the plain URL as "originUrl", plus
					// the title, the shrink flag and share data when present.
					if (activityPage != null) {
						// 点击调转到HTML
						Intent intent = new Intent(this, WebViewActivity.class);
						String url = activityPage.url;
						String title = activityPage.title;
						String activityName = "";
						try {
							// Analytics only: the URL's query parameters name the event, and any
							// parse error is swallowed so the page still opens.
							Uri uri = Uri.parse(url);
							String activityDate = uri.getQueryParameter("activityDate");
							activityName = uri.getQueryParameter("activityName");
							if (StringUtils.isNotEmpty(activityDate)) {
								MobileAnalysis.getInstance().addEvent("po", activityDate, activityName);
							} else {
								MobileAnalysis.getInstance().addEvent("po", "activity", activityName);
							}
						} catch (Exception e) {

						}
						ShareEntry share = new ShareEntry();
						// Share data is attached only when title, link and image are all
						// non-empty; the description is optional.
						if (StringUtils.isNotEmpty(activityPage.shareTitle) && StringUtils.isNotEmpty(activityPage.shareUrl) && StringUtils.isNotEmpty(activityPage.shareImageUrl)
								) {
							share.setTitle(activityPage.shareTitle);
							share.setUrl(activityPage.shareUrl);
							share.setImageUrl(activityPage.shareImageUrl);
							if (StringUtils.isNotEmpty(activityPage.shareDescription)) {
								share.setDescription(activityPage.shareDescription);
							}
						} else {
							share = null;
						}
						// 将用户的城市、常用影院和定位信息带入活动页面
						StringBuffer bf = new StringBuffer();
						// A URL without "?" gets "?cityCode=" plus the city code and one with "?"
						// gets "&cityCode="; then "&offen_cinema_ids=…" if set, and
						// "&longitude=…&latitude=…" when a location is stored under "BDLocation".
						// "cityCode=" is added even when the code is empty.
						if (!StringUtils.isEmpty(url) && url != null) {
							// 用于二级跳转
							intent.putExtra("originUrl", url);
							bf.append(url);
							if (!url.contains("?")) {
								bf.append("?");
							} else {
								bf.append("&");
							}
							bf.append("cityCode=");
							String cityCode = MovieDataManager.getInstance().getUserInfo().getCityCode();
							if (!StringUtils.isEmpty(cityCode)) {
								bf.append(cityCode);
							}

							// 用户常用的影院ID
							String offenCinemaIds = MovieDataManager.getInstance().getUserInfo().getOffen_cinema_ids();
							if (!StringUtils.isEmpty(offenCinemaIds)) {
								bf.append("&");
								bf.append("offen_cinema_ids=" + offenCinemaIds);
							}

							// 获取定位信息
							String resultJsonStr = UserStore.getInstance().getString("BDLocation");
							BaseLocationWrapper bLWrapper = JsonHelper.getInstance().fromJson(resultJsonStr, BaseLocationWrapper.class);
							if (bLWrapper != null) {
								bf.append("&");
								bf.append("longitude=" + bLWrapper.getLongtitude());
								bf.append("&");
								bf.append("latitude=" + bLWrapper.getLatitude());
							}
						}

						intent.setAction(bf.toString());

						intent.putExtra("title", title);
						intent.putExtra("shrink", true);
						if (share != null) {
							intent.putExtra("share", share);
						}
						startActivity(intent);
						this.applySlideUpTransition();
					}
				}
			}
		} else if (R.id.icon_preplay == view.getId() || R.id.movie_list_left_img == view.getId()) { // 播放预告片
			MobileAnalysis.getInstance().addEvent("po", "movie_preview");
			MobileAnalysis.getInstance().addEvent("movie_list_preview", "");
			Object tag = view.getTag();
			if (tag != null && tag instanceof MovieListItem) {
				MovieListItem mMovieListItem = (MovieListItem) tag;
				// 非 Wi-Fi 联网时提示流量消耗
				if (!DeviceStatus.getInstance().isWifiConnected(this)) {
					boolean mobileNet = DeviceStatus.getInstance().isNetworkConnected(this);
					if (mobileNet) {
						CustomAlertDialog.Builder alertDialogBuilder = new CustomAlertDialog.Builder(this);
						alertDialogBuilder.setTitle("流量提示").setMessage("观看电影预告片需要消耗一定的移动流量，是否要继续观看？").setCancelable(false)
								.setPositiveButton("观看", new TabMoviesPreviewClickListener(this, mMovieListItem)).setNegativeButton("取消", null);
						alertDialogBuilder.create().show();
						return;
					}
				}
				// 播放
				playTrailer(mMovieListItem.getMobilePreview());
			}
		} else if (R.id.layout_movie_list_item == view.getId()) { // 在List模式下 点击影片
			// The whole-row branch reads the item from the tag keyed by the row's id, not from the
			// plain tag.
			Object tag = view.getTag(R.id.layout_movie_list_item);
			if (null != tag && tag instanceof MovieListItem) {
				MovieListItem mMovieListItem = (MovieListItem) tag;
				openMovieDetail(mMovieListItem);
			}
		}
	}

	/**
	 * 播放预告片方法
	 * 
	 * @param mobilePreview
	 */
	private void playTrailer(String mobilePreview) {
		// 空判断
		if (StringUtils.isEmpty(mobilePreview) || "null".equals(mobilePreview)) {
			// The literal string "null" is treated as no trailer as well.
			return;
		}
		Intent intent = new Intent(this, VideoActivity.class);
		intent.putExtra("video_url", mobilePreview);
		startActivity(intent);
		MovieDataManager.getInstance().getEventWatcher().addEvent("click_count", "预告片播放");
		MobileAnalysis.getInstance().addEvent("po", "movie_video");
	}

	/**
	 * 跳转到影片详情
	 * 
	 * @param movieListItem
	 */
	private void openMovieDetail(MovieListItem movieListItem) {
		if (null != movieListItem) {
			Intent intent = new Intent(this, MovieDetailActivity.class);
			intent.putExtra("mMovieId", movieListItem.getId());
			startActivity(intent);
		}
	}

	@Override
	public void onClassifiedItemClick(int section, int position) {
		// Ignored in poster mode; otherwise the item is stored as selectedItem, marked available
		// when the hot toggle is checked, and opened.
		if (moviesAdapter != null && currentView != largeModeView) {
			MovieListItem mMovie = moviesAdapter.getItemAt(section, position);
			listState.selectedItem = mMovie;
			mMovie.setAvailable(hotToggle.isChecked());
			openMovieDetail(mMovie);

			MovieDataManager.getInstance().getEventWatcher().addEvent("click_count", "电影标签点击量");
		}
	}

	/**
	 * Each toggle's branch sets the other toggle to the opposite state, which runs this method
	 * again for it, and the switch work happens in the call for the button being unchecked.
	 * Example: tapping the unchecked upcoming button gives a call with true (no switch) that
	 * unchecks hot; the nested hot call with false slides the hot icon toward the upcoming one,
	 * logs movie_future and sets toggleSwitched.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		boolean toggleSwitched = false; // 判断是否切换类型
		if (buttonView == this.hotToggle) {
			this.hotToggle.setChecked(checked);
			if (hotToggle.isChecked() && checked) {

			} else {
				toggleSwitched = true;

				swapToggleIcons(this.hotIcon, this.futureIcon);

				// 记录点击最近上映埋点
				MobileAnalysis.getInstance().addEvent("movie_future", "");

			}
			this.futureToggle.setChecked(!checked);
		} else if (buttonView == this.futureToggle) {
			this.futureToggle.setChecked(checked);
			if (futureToggle.isChecked() && checked) {

			} else {
				toggleSwitched = true;

				swapToggleIcons(this.futureIcon, this.hotIcon);
				MovieDataManager.getInstance().getEventWatcher().addEvent("page_count", "正在热映");

			}
			this.hotToggle.setChecked(!checked);
		}

		// On a switch, the scroll heights and the return-top button reset, listState moves to the
		// checked tab, and in list mode the adapter is cleared if currentList changed. The
		// floating section header shows only for the upcoming tab, and in poster mode the banner
		// gets an empty list, which hides the pager.
		if (toggleSwitched) {
			this.scrollCalculator.clearHeights();
			this.returnTopButton.setAlpha(0.0f);

			ArrayList<MovieListItem> list = listState.currentList;
			listState.setValidMode(this.hotToggle.isChecked());

			if (currentView == this.listModeView) {
				if (listState.currentList != list) {
					moviesAdapter.clear();
				}

				if (this.hotToggle.isChecked()) {
					this.moviesList.setFloatVisible(false);
				} else {
					this.moviesList.setFloatVisible(true);
				}
			} else {
				if (this.hotToggle.isChecked()) {
					this.moviesList.setFloatVisible(false);
				} else {
					this.moviesList.setFloatVisible(true);
				}
				ArrayList<MovieListItem> tempList = new ArrayList<MovieListItem>();
				showMovieBanner(tempList);
			}

			// The checked tab is fetched only when its list is empty; && binds tighter than ||, so
			// each toggle is paired with its own list.
			if (this.hotToggle.isChecked() && listState.validList.size() == 0 || this.futureToggle.isChecked() && listState.invalidList.size() == 0) {
				requestMovies(hotToggle.isChecked());
			}

			// Both toggles are disabled and the refresh runnable is posted 320 ms later, 20 ms
			// past the 300 ms icon slide.
			this.hotToggle.setEnabled(false);
			this.futureToggle.setEnabled(false);
			TabMoviesRefreshRunnable tabMoviesRefreshRunnable = new TabMoviesRefreshRunnable(this);
			handler.postDelayed(tabMoviesRefreshRunnable, 320);
		}
	}

	/**
	 * Slides fromIcon horizontally by the difference of the two icons' window x positions, e.g.
	 * from x 100 to x 300 moves it 200 px right and a negative difference moves it left; the
	 * listener receives both icons.
	 */
	private void swapToggleIcons(ImageView fromIcon, ImageView toIcon) {
		int[] fromPos = new int[2];
		int[] toPos = new int[2];
		fromIcon.getLocationInWindow(fromPos);
		toIcon.getLocationInWindow(toPos);
		TranslateAnimation ta = new TranslateAnimation(0f, toPos[0] - fromPos[0], 0f, 0f);
		ta.setDuration(300);
		ta.setAnimationListener(new TabMoviesTabSwitchAnimListener(this, fromIcon, toIcon));
		fromIcon.startAnimation(ta);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1001 here is unrelated to page status 1001; with result 1000 the adapter's
		// clickHeader is called, and any exception from it is swallowed.
		switch (requestCode) {
		case 1001:
			if (resultCode == 1000) {
				try {
					moviesAdapter.clickHeader();
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// Pull-to-refresh refetches the tab that is currently checked.
		requestMovies(hotToggle.isChecked());
	}

	@Override
	protected void onDestroy() {
		tickHandler.unregister();

		UserStore.getInstance().putBoolean("isUserLastList", listModeView == currentView);
		// Failures in event dumping and cache cleanup are swallowed, so the activity-holder reset
		// and receiver unregistering below still run.
		try {
			MovieDataManager.getInstance().getEventWatcher().dumpEvents(this);
			ActivityCleaner.clean(this);

			MovieFileCache.cleanInBackground();
		} catch (Exception e) {
		}

		MovieDataManager.getInstance().getActivityHolder().setmActivities(null);
		MovieDataManager.getInstance().getActivityHolder().setDivUrl(null);

		unregisterConnectivityReceiver();
		super.onDestroy();
	}

	@Override
	public final void onTabShown() {
		super.onTabShown();
		// 网络错误或数据只来自缓存时，回到tab页面重新请求
		if (pageState.status == 1001 || listState.dirty) {
			// Issues one request with each toggle's checked state, then shows the loading hint.
			requestMovies(hotToggle.isChecked());
			requestMovies(futureToggle.isChecked());
			updateStateView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so this activity handles no key
		// events itself.
		return false;
	}

	/**
	 * 显示电影海报
	 * 
	 * @param list
	 *            电影list
	 */
	private void showMovieBanner(List<MovieListItem> list) {
		// An empty list hides the pager and changes nothing else; a null list fails here, since
		// size() is read first.
		int len = list.size();
		if (len <= 0) {
			posterPager.setVisibility(View.INVISIBLE);
		} else {
			posterPager.setVisibility(View.VISIBLE);

			// 显示为圆角图片
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_movie).showImageOnLoading(R.drawable.default_movie)
					.showImageOnFail(R.drawable.default_movie).displayer(new RoundedBitmapDisplayer(StringUtils.dpToPx(this, 3))).build();

			// The blurred variant is decoded at a power-of-two reduced size in RGB_565, run
			// through BitmapBlurProcessor and cached in memory only, unlike the rounded posters,
			// which are cached in memory and on disk.
			DisplayImageOptions blurOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.default_movie).showImageOnFail(R.drawable.default_movie)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).postProcessor(new BitmapBlurProcessor(this)).displayer(new PosterBitmapCallback(this)).build();

			// The click listener, view binder and page listener all get the same list and len.
			final MovieDetailClickListener itemClickListener = new MovieDetailClickListener(this, list, len);
			final MovieViewBinder imageBinderListener = new MovieViewBinder(this, list, len, options, itemClickListener);
			final ImagePagerListener pagerListener = new MoviePagerListener(this, list, len, blurOptions);

			// 从很大的、为 len 整数倍的位置开始，以便循环滑动
			final int switchNum = (1073741823 / len) * len;
			posterPager.a(new MovieViewPagerAdapter(this, imageBinderListener));
			posterPager.a(pagerListener);

			// With len 10, switchNum is 107374182 × 10 = 1073741820, a multiple of len, so the
			// start position modulo len is 0.
			final int pos = switchNum;
			posterPager.a(pos);
			// Called directly so the page listener also runs for the starting position, not only
			// after a swipe.
			pagerListener.onPageSelected(pos);
			scheduleText.setOnClickListener(new MovieActionClickListener(this));
		}
	}

}
