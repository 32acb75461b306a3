/*
 * Shows the cinemas for ticket buying, either for every cinema in the user's city or only for
 * those that show one movie or accept a coupon or group-buy code, as given by the launching
 * intent. onActivityCreated reads that intent, builds the popups, adapter and list, then starts a
 * location lookup and the first load. loadCinemas picks one of four requests and marks cinemaState
 * loading. refreshList redraws the screen from cinemaState, applying the type filter, sort mode,
 * frequent-cinema merge and area/subway filter. The public static accessors give the outside
 * listeners and callbacks, each built with this fragment, access to its private fields.
 */
package com.netease.movie.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.location.BaseLocationWrapper;
import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailMapActivity;
import com.netease.movie.activities.CinemaDetailV2Activity;
import com.netease.movie.activities.SearchActivity;
import com.netease.movie.activities.TabBaseActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.CityCode;
import com.netease.movie.document.CouponRange;
import com.netease.movie.document.FilterPopup;
import com.netease.movie.document.FilterPopup$OnFilterItemClickListener;
import com.netease.movie.document.SimpleFilterPopup;
import com.netease.movie.document.SubWayLineItem.SubwayRelationShip;
import com.netease.movie.document.SubWayLineItem;
import com.netease.movie.document.SubWayStationItem;
import com.netease.movie.extend.ScrollDistanceCalculator;
import com.netease.movie.requests.CityBaseInfoRequest.CCBizArea;
import com.netease.movie.requests.CityBaseInfoRequest;
import com.netease.movie.requests.CityBaseInfoRequest.CCBizAreaRelationShip;
import com.netease.movie.requests.CityBaseInfoRequest.CCDistrict;
import com.netease.movie.requests.CityBaseInfoRequest.CityBaseResponse;
import com.netease.movie.requests.CouponCinemalListRequest;
import com.netease.movie.requests.CouponRangeCinemalListRequest;
import com.netease.movie.requests.GetCinemaListRequest;
import com.netease.movie.requests.GetMovieDetailInfoRequest;
import com.netease.movie.requests.SelectCinemaRequest;
import com.netease.movie.view.CustomPopupWindow;
import com.netease.movie.view.CustomPopupWindow.PopupWindowEventListener;
import com.netease.movie.view.CustomTabView;
import com.netease.movie.view.RefreshableView;
import com.netease.movie.view.RefreshableView.RefreshListener;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import unnamed.CinemaFilterAdapter;
import unnamed.OnScheduleClickListener;
import unnamed.MovieDataManager;
import unnamed.CinemaListSource;
import unnamed.SeatFilterClickListener;
import unnamed.SelectCinemaCallback;
import unnamed.MovieDetailCallback2;
import unnamed.CinemaListCallback;
import unnamed.CouponRangeCinemaListCallback;
import unnamed.GroupBuyCinemaListCallback;
import unnamed.CinemaPriceComparator;
import unnamed.CinemaGradeComparator;
import unnamed.CinemaDistanceComparator;
import unnamed.LocationReceiver;
import unnamed.RefreshHandler;
import unnamed.FilterSortClickListener;
import unnamed.CinemaShakeSensorListener;
import unnamed.TabSelectListener;
import unnamed.OverlayDismissListener;
import unnamed.SortPopupDismissListener;
import unnamed.FilterPopupDismissListener;
import unnamed.EmptyScrollListener;
import unnamed.ScheduleSelectListener;
import unnamed.CinemaListState;
import unnamed.CinemaListView;
import unnamed.CinemaTabReceiver;
import unnamed.UserStore;
import unnamed.ToastUtil;
import unnamed.JsonHelper;
import unnamed.GpsLocator;
import unnamed.StringUtils;
import unnamed.ViewUtils;

/**
 * 选座购票-影院Tab.
 */
@SuppressLint("InflateParams")
public class TabTicketsCinemaFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		FilterPopup$OnFilterItemClickListener, CustomPopupWindow.PopupWindowEventListener,
		RefreshableView.RefreshListener {

	// LogTag
	private static final String CINEMA_FRAGMENT_TAG = "CinemaFilterFragment";

	// 定位信息
	public Location location;

	// 列表，摇一摇控件
	private CinemaFilterAdapter cinemaAdapter;
	private ListView cinemaListView;
	private Button refreshButton;
	private LinearLayout progressContainer;
	private ProgressBar progressBar;
	private TextView progressHintView;
	private TextView emptyHintView;
	private Vibrator vibrator;
	private RefreshableView refreshView;

	private String movieId;
	private String groupBuyId;
	private String groupCode;
	private String selectedCity;

	// 加载状态
	private Activity hostActivity;
	/**
	 * Holds the load state and cinema lists per dateKey, the frequent-cinema list, the located
	 * city and the one active area filter (district, bizArea or subwayStation); refreshList reads
	 * nothing else for its data.
	 */
	private CinemaListState cinemaState;

	// 浮窗、筛选记录
	private FilterPopup filterPopup;
	private SimpleFilterPopup seatFilterPopup;
	private SimpleFilterPopup couponFilterPopup;
	/**
	 * Type filter code read by filterByType: 100 all, 101 seat-selectable, 102
	 * coupon-exchangeable, 103 group-buy; resetFragmentFilters puts it back to 100.
	 */
	private int cinemaTypeFilter = 100;
	/**
	 * Sort code read by sortCinemas and refreshList: 200 default, 201 price, 202 grade, 203
	 * distance; 201 takes its own path in refreshList that skips the frequent-cinema merge.
	 */
	private int sortMode = 200;

	// 回调入口，定位和城市信息
	private CinemaListView activityHost;
	protected ViewGroup locationArea = null;
	/**
	 * Static, so every instance shares it; it is replaced by the cached address in
	 * onActivityCreated, and onRefresh relocates when it is empty or contains "无法".
	 */
	public static String locationHint = "正在定位...";

	// 其他
	boolean pendingReload = false;
	protected boolean isLoaded = false;
	protected boolean isRefreshing = false;

	/**
	 * Stays -1 until a tab popup has been shown; onOutsideDismiss compares against it so that
	 * touching the already-selected tab does not click it again.
	 */
	private int selectedTabIndex = -1;

	/**
	 * Created up front so isCouponMode and the intent parsing can always call its setters; coupon
	 * mode needs both its coupon id and group-buy id set.
	 */
	private CouponRange couponRange = new CouponRange();

	/**
	 * Passed to the adapter in onActivityCreated for clicks on items inside a cinema row.
	 */
	private OnScheduleClickListener cinemaItemListener = new ScheduleSelectListener(this);

	public boolean isResumed = false;

	/**
	 * Starts true; onResume flips it whenever the located and chosen city codes start or stop
	 * differing, and each flip triggers one extra refreshList.
	 */
	boolean isCityMismatch = true;

	private SensorManager sensorManager;
	private SensorEventListener shakeListener;
	private View searchView; // 搜索入口
	private TextView hintView;

	@SuppressLint("HandlerLeak")
	Handler handler = new RefreshHandler(this);

	// 供外部回调访问的静态方法
	public static int setCinemaTypeFilter(TabTicketsCinemaFragment fragment, int cinemaTypeFilter) {
		fragment.cinemaTypeFilter = cinemaTypeFilter;
		return cinemaTypeFilter;
	}

	public static CinemaFilterAdapter getAdapter(TabTicketsCinemaFragment fragment) {
		return fragment.cinemaAdapter;
	}

	public static String setSelectedCity(TabTicketsCinemaFragment fragment, String selectedCity) {
		fragment.selectedCity = selectedCity;
		return selectedCity;
	}

	public static void reloadCinemas(TabTicketsCinemaFragment fragment, Location location, String movieId,
			Boolean refresh) {
		fragment.loadCinemas(location, movieId, refresh);
	}

	public static void showCinemaDetail(TabTicketsCinemaFragment fragment, Cinema cinema) {
		fragment.openCinemaDetail(cinema);
	}

	public static int setSortMode(TabTicketsCinemaFragment fragment, int sortMode) {
		fragment.sortMode = sortMode;
		return sortMode;
	}

	public static Vibrator getVibrator(TabTicketsCinemaFragment fragment) {
		return fragment.vibrator;
	}

	public static Activity getHostActivity(TabTicketsCinemaFragment fragment) {
		return fragment.hostActivity;
	}

	/** 点击Tab时弹出对应的筛选浮窗 */
	public static void showTabPopup(TabTicketsCinemaFragment fragment, int tabIndex) {
		// Stored before the popup opens so onOutsideDismiss knows which tab is current.
		fragment.selectedTabIndex = tabIndex;
		String label;
		if (tabIndex == 0) {
			label = "all";
			// Tab 0 opens the area popup, with per-area counts taken from the type-filtered list,
			// so the numbers shown match the current type filter.
			CityBaseInfoRequest.CityBaseResponse response = MovieDataManager.getInstance().getCurrentCityResponse();
			ArrayList<Cinema> cinemaList = filterByType(fragment.cinemaState.getCinemas(), fragment.cinemaTypeFilter);
			MovieDataManager.getInstance();
			MovieDataManager.applyCinemaCounts(response, cinemaList);
			fragment.filterPopup.prepareDate();
			fragment.filterPopup.popupBizAreaList(fragment.cinemaAdapter.getTabView(), 0, 0);
		} else if (tabIndex == 1) {
			label = "seat";
			// These labels also serve as tab captions; resetFragmentFilters writes "全部类型" back
			// into tab 1 when the filter is cleared.
			fragment.seatFilterPopup.setDataList(new String[] { "全部类型", "可选座影院", "可购买兑换券影院" });
			fragment.seatFilterPopup.popList(fragment.cinemaAdapter.getTabView(), 0, 0);
		} else {
			label = "coupon";
			// "默认排序" is the caption resetFragmentFilters restores on tab 2.
			fragment.couponFilterPopup.setDataList(new String[] { "默认排序", "按价格排序" });
			fragment.couponFilterPopup.popList(fragment.cinemaAdapter.getTabView(), 0, 0);
		}
		// The analytics event name depends on whether the list is scoped to one movie, and the
		// label says which tab was opened.
		if (fragment.movieId != null) {
			MobileAnalysis.getInstance().addEvent("po", "movie_cinema_list", label);
		} else {
			MobileAnalysis.getInstance().addEvent("po", "front_cinema_list", label);
		}
	}

	public static ListView getCinemaListView(TabTicketsCinemaFragment fragment) {
		return fragment.cinemaListView;
	}

	public static FilterPopup getFilterPopup(TabTicketsCinemaFragment fragment) {
		return fragment.filterPopup;
	}

	public static String getMovieId(TabTicketsCinemaFragment fragment) {
		return fragment.movieId;
	}

	public static String getSelectedCity(TabTicketsCinemaFragment fragment) {
		return fragment.selectedCity;
	}

	public static boolean hasGroupBuyId(TabTicketsCinemaFragment fragment) {
		return StringUtils.isNotEmpty(fragment.groupBuyId);
	}

	public static String getGroupBuyId(TabTicketsCinemaFragment fragment) {
		return fragment.groupBuyId;
	}

	public static String getGroupCode(TabTicketsCinemaFragment fragment) {
		return fragment.groupCode;
	}

	public static CinemaListState getCinemaState(TabTicketsCinemaFragment fragment) {
		return fragment.cinemaState;
	}

	public static boolean inCouponMode(TabTicketsCinemaFragment fragment) {
		return fragment.isCouponMode();
	}

	public static CouponRange getCouponRange(TabTicketsCinemaFragment fragment) {
		return fragment.couponRange;
	}

	public static RefreshableView getRefreshView(TabTicketsCinemaFragment fragment) {
		return fragment.refreshView;
	}

	public static CinemaListView getActivityHost(TabTicketsCinemaFragment fragment) {
		return fragment.activityHost;
	}

	public static TextView getHintView(TabTicketsCinemaFragment fragment) {
		return fragment.hintView;
	}

	/**
	 * Only raises the flag; the next onResume sees it and runs resetFilters, so the reset waits
	 * until the fragment is visible again.
	 */
	public static boolean markNeedsReset(TabTicketsCinemaFragment fragment) {
		fragment.needsReset = true;
		return true;
	}

	public static SimpleFilterPopup getSeatFilterPopup(TabTicketsCinemaFragment fragment) {
		return fragment.seatFilterPopup;
	}

	public static SimpleFilterPopup getCouponFilterPopup(TabTicketsCinemaFragment fragment) {
		return fragment.couponFilterPopup;
	}

	public TabTicketsCinemaFragment() {
	}

	/** 提供外部的滑动距离计算 */
	private ScrollDistanceCalculator scrollDistanceCalculator;
	private int scrollMode;
	private CinemaListSource scrollHost;

	/** 创建一个容纳滑动距离的Fragment */
	public TabTicketsCinemaFragment(int scrollMode, CinemaListSource srcView) {
		// Both values are kept only until onActivityCreated builds the ScrollDistanceCalculator;
		// the no-argument constructor leaves them as 0 and null, and they are passed on unchanged.
		this.scrollMode = scrollMode;
		this.scrollHost = srcView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
		// The host activity must implement CinemaListView, or attaching throws ClassCastException;
		// loadCinemas later calls showTitleLoading on it.
		activityHost = (CinemaListView) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_tickets_cinema_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Uri mData = hostActivity.getIntent().getData();
		// The intent extra wins; the "movieId" query parameter of the data URI is used only when
		// the extra is absent.
		movieId = hostActivity.getIntent().getStringExtra("mCurrnetMovieId");
		if (movieId == null && mData != null) {
			movieId = mData.getQueryParameter("movieId");
		}

		if (mData != null) {
			// Any exception thrown in this block is swallowed, so fields not yet assigned keep
			// their defaults and the screen falls back to a plain or movie list.
			try {
				int couponType = StringUtils.parseInt(mData.getQueryParameter("couponType"));
				// The coupon range is filled only when couponType is not 6, but groupBuyId and
				// groupCode are read either way. A type-6 link therefore gives group-buy mode
				// without coupon mode, because isCouponMode needs couponRange's coupon id.
				if (couponType != 6) {
					couponRange.setCouponId(mData.getQueryParameter("couponId"));
					couponRange.setGroupBuyId(mData.getQueryParameter("groupBuyId"));
					couponRange.setStartTime(hostActivity.getIntent().getStringExtra("startTime"));
					couponRange.setInvalidTime(hostActivity.getIntent().getStringExtra("invalidTime"));
					couponRange.setCode(mData.getQueryParameter("code"));
				}
				groupBuyId = mData.getQueryParameter("groupBuyId");
				groupCode = mData.getQueryParameter("code");
			} catch (Exception e) {
				// ignore.
			}

		}

		// All three popups report outside touches to this fragment through onOutsideDismiss.
		filterPopup = new FilterPopup(hostActivity, false);
		filterPopup.setPopupWindowEventListener(this);
		seatFilterPopup = new SimpleFilterPopup(hostActivity);
		seatFilterPopup.setPopupWindowEventListener(this);
		couponFilterPopup = new SimpleFilterPopup(hostActivity);
		couponFilterPopup.setPopupWindowEventListener(this);
		// Views are found through the host activity's hierarchy, which works here because
		// onCreateView has already attached the inflated layout.
		refreshButton = (Button) hostActivity.findViewById(R.id.btn_refresh);

		refreshButton.setOnClickListener(this);

		// Must exist before loadCinemas or refreshList run, because both read loadStates at
		// dateKey.
		cinemaState = new CinemaListState(this);
		// dateKey is the key used for both loadStates and cinemasByDate, so every read and write
		// of the list state in this class goes through this value.
		cinemaState.dateKey = 2001;

		// 摇一摇、定位
		sensorManager = (SensorManager) hostActivity.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) hostActivity.getSystemService(Service.VIBRATOR_SERVICE);
		shakeListener = new CinemaShakeSensorListener(this);
		locationArea = (ViewGroup) hostActivity.findViewById(R.id.loc_list_area);
		progressBar = (ProgressBar) hostActivity.findViewById(R.id.progress_bar);
		progressHintView = (TextView) hostActivity.findViewById(R.id.progress_hint);
		progressContainer = (LinearLayout) hostActivity.findViewById(R.id.cinema_progress);
		emptyHintView = (TextView) hostActivity.findViewById(R.id.empty_hint);
		// 注：添加刷新手势
		refreshView = (RefreshableView) hostActivity.findViewById(R.id.cinema_list_layout);
		refreshView.setRefreshEnabled(true);
		refreshView.setRefreshListener(this);

		cinemaListView = (ListView) hostActivity.findViewById(R.id.cinema_listview);
		cinemaListView.setOnItemClickListener(this);

		// 读取缓存
		String locationInfo = UserStore.getInstance().getString("BDLocation");
		// The last cached location is stored as JSON under "BDLocation". When it is present it
		// seeds location and the city hint, so the first request already carries coordinates
		// before a fresh fix arrives.
		BaseLocationWrapper lastLocationInfo = (BaseLocationWrapper) JsonHelper.getInstance().fromJson(locationInfo,
				BaseLocationWrapper.class);
		if (lastLocationInfo != null) {
			location = new Location("NETWORK");
			location.setLatitude(lastLocationInfo.getLatitude());
			location.setLongitude(lastLocationInfo.getLongtitude());
			cinemaState.city = lastLocationInfo.getAddress();
			// An empty cached address leaves the previous static hint in place.
			if (!StringUtils.isEmpty(cinemaState.city)) {
				locationHint = cinemaState.city;
			}
		}

		// The adapter's flag is true in coupon mode or whenever a group-buy id was given.
		cinemaAdapter = new CinemaFilterAdapter(hostActivity, cinemaListView, StringUtils.isNotEmpty(groupBuyId)
				|| isCouponMode(), cinemaItemListener);
		cinemaAdapter.setTabClickListener(new TabSelectListener(this));
		filterPopup.setOnDismissListener(new OverlayDismissListener(this));
		seatFilterPopup.setOnDismissListener(new SortPopupDismissListener(this));
		couponFilterPopup.setOnDismissListener(new FilterPopupDismissListener(this));

		// The hint bar is added as a list header, which onItemClick must subtract from the clicked
		// position.
		LinearLayout headView = (LinearLayout) LayoutInflater.from(hostActivity)
				.inflate(R.layout.layout_hint_bar, null);
		hintView = (TextView) headView.findViewById(R.id.tv_hint);
		hintView.setVisibility(View.GONE);
		cinemaListView.addHeaderView(headView);
		// A TabBaseActivity hosts the filter tabs in its sticky indicator bar, and removeAllViews
		// drops any tab row already there; other hosts get the tab row as a list header instead.
		if (getActivity() instanceof TabBaseActivity) {
			LinearLayout tabBar = (LinearLayout) getActivity().findViewById(R.id.id_stickynavlayout_indicator);
			tabBar.removeAllViews();
			tabBar.addView(cinemaAdapter.createTabView(), FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
		} else {
			cinemaAdapter.addTabHeader();
		}
		cinemaListView.setAdapter(cinemaAdapter);

		cinemaListView.setDividerHeight(0);

		cinemaListView.setOnScrollListener(new EmptyScrollListener(this));

		// Created only once per fragment instance, so a repeated onActivityCreated on the same
		// instance reuses it.
		if (scrollDistanceCalculator == null) {
			scrollDistanceCalculator = new ScrollDistanceCalculator(scrollHost, scrollMode);
		}

		cinemaListView.setOnScrollListener(scrollDistanceCalculator);

		// 筛选的回调
		filterPopup.setOnFilterItemClickListener(this);
		// 片种的回调
		seatFilterPopup.setOnFilterItemClickListener(new SeatFilterClickListener(this));
		// 排序的回调
		couponFilterPopup.setOnFilterItemClickListener(new FilterSortClickListener(this));

		// Location lookup and the first load start together; the load uses the cached location, or
		// none, until a fix comes back.
		loadCityInfo();
		// refresh=true draws the loading view at once instead of an empty list.
		loadCinemas(location, movieId, true);

		if (movieId != null)
			MobileAnalysis.getInstance().addEvent("po", "movie_cinema_list", "all");
		else if (isCouponMode())
			MobileAnalysis.getInstance().addEvent("page_count", "voucher_cinema_list", "limited");
		else if (StringUtils.isNotEmpty(groupBuyId))
			MobileAnalysis.getInstance().addEvent("page_count", "voucher_cinema_list", "exchange_common");
		else
			MobileAnalysis.getInstance().addEvent("po", "front_cinema_list", "all");

		// Registered here and unregistered in onDestroy; the tracker itself is created when the
		// fragment is constructed.
		locationTracker.registerReceivers();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		switch (requestCode) {
		case 1003:
			if (400 == resultCode) {
				// A result of 400 for request 1003 reloads the list unless a load is already
				// running (state 1002), which avoids firing a second request.
				if (1002 != cinemaState.loadStates.get(cinemaState.dateKey)) {
					Log.debug(CINEMA_FRAGMENT_TAG, "Reload movie cinema");
					loadCinemas(location, movieId, true);
				}
			}
			break;
		}
	}

	private boolean isCouponMode() {
		// Both the coupon id and the group-buy id must be non-empty; a coupon id alone does not
		// switch modes.
		return (couponRange != null && StringUtils.isNotEmpty(couponRange.getCouponId())
				&& StringUtils.isNotEmpty(couponRange.getGroupBuyId()));
	}

	private void resetFilters() {
		resetFragmentFilters(this);
	}

	public static void resetFragmentFilters(TabTicketsCinemaFragment fragment) {
		// The flag is cleared first so that the onResume that called this does not run it again.
		fragment.needsReset = false;
		fragment.cinemaState.district = null;
		fragment.cinemaState.bizArea = null;
		fragment.cinemaState.subwayStation = null;

		// 200 and 100 are the same defaults the fields start with.
		fragment.sortMode = 200;
		fragment.cinemaTypeFilter = 100;
		// 取消选择时，Tab标题归位
		fragment.cinemaAdapter.setTabText("全部类型", 1);
		fragment.cinemaAdapter.setTabText("默认排序", 2);

		// A fresh location lookup is started only when no coordinates exist yet.
		if (fragment.location == null) {
			fragment.loadCityInfo();
		}

		if (fragment.filterPopup != null) {
			// 重置 Item 选中状态
			fragment.filterPopup.clear();
		}

		// 加载sate替换,再刷新列表
		fragment.cinemaState.loadStates.put(fragment.cinemaState.dateKey, 1003);

		// 列表滚动到最上方
		fragment.cinemaListView.scrollTo(0, 0);

		StringUtils.isEmpty(MovieDataManager.getInstance().getUserInfo().getCity());
		fragment.loadCinemas(fragment.location, fragment.movieId, true);

		// Popup selections are cleared after the reload has been started, and refreshList below
		// redraws using the loading state it set.
		fragment.seatFilterPopup.clear();
		fragment.couponFilterPopup.clear();

		fragment.cinemaAdapter.resetTabSelection();
		fragment.cinemaAdapter.dismissTabPopup(0);

		fragment.refreshList();
	}

	public void onResume() {
		// Set before super.onResume so listeners triggered during resume already see the fragment
		// as resumed.
		isResumed = true;
		super.onResume();
		if (sensorManager != null) {
			// The accelerometer listener that drives shake-to-refresh is registered on every
			// resume and removed in onPause, so it is active only while the fragment is visible.
			sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}

		if (needsReset) {
			resetFilters();
		}

		// The located city code and the chosen city's code are compared case-insensitively. For
		// example, with "A" and "B" on the first resume the flag goes from true to false and the
		// list is refreshed once; when they match again it goes back to true and refreshes once
		// more.
		String userLocationCityCode = MovieDataManager.getInstance().getUserInfo().getLocationCityCode();
		String userCityCode = CityCode.getCode(MovieDataManager.getInstance().getUserInfo().getCity());

		if (StringUtils.isNotEmpty(userLocationCityCode) && StringUtils.isNotEmpty(userCityCode)
				&& (!userLocationCityCode.equalsIgnoreCase(userCityCode))) {
			if (isCityMismatch) {
				isCityMismatch = false;
				refreshList();
			}
		} else {
			if (!isCityMismatch) {
				isCityMismatch = true;
				refreshList();
			}
		}

		// This call always runs, on top of any refresh triggered by a flip above.
		refreshList();
	}

	public void onPause() {
		isResumed = false;
		super.onPause();
		// GPS updates stop while paused, together with the shake sensor.
		GpsLocator.getInstance().stopListening();
		if (sensorManager != null) {
			sensorManager.unregisterListener(shakeListener);
		}

	}

	public void onStop() {
		super.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
		locationTracker.unregisterReceivers();
	}

	public void onClick(View v) {
		// The refresh button reloads with the current location and shows the loading view.
		if (v == refreshButton) {
			// 刷新按钮
			loadCinemas(location, movieId, true);
		} else if (searchView == v) {
			Intent intent = new Intent(hostActivity, SearchActivity.class);
			intent.putExtra("SrcActivity", "TabCinemaActivity");
			// The list cached for the current dateKey is sent as JSON only when it is non-empty,
			// so the search screen gets no "CinemaList" extra otherwise.
			ArrayList<Cinema> list = cinemaState.cinemasByDate.get(cinemaState.dateKey);
			if (list != null && list.size() > 0) {
				intent.putExtra("CinemaList", JsonHelper.getInstance().toJson(list));
			}
			if (movieId != null) {
				intent.putExtra("movie_cinema", true);
				intent.putExtra("mCurrnetMovieId", movieId);
			}
			if (isCouponMode()) {
				intent.putExtra("couponRange", couponRange);
			}

			if (StringUtils.isNotEmpty(groupBuyId)) {
				intent.putExtra("groupBuyId", groupBuyId);
			}

			intent.putExtra("groupCode", groupCode);
			startActivity(intent);
		}
	}

	/** 查看地图视图 */
	public final void openMapView() {
		// Works on a new list so that sorting by distance (203) does not reorder the adapter's own
		// list. With nothing displayed, the map is not opened.
		ArrayList<Cinema> cinemas = new ArrayList<Cinema>();
		cinemas.addAll(cinemaAdapter.getCinemas());
		if (cinemas.size() == 0) {
			return;
		}
		sortCinemas(cinemas, 203);
		Intent intent = new Intent(hostActivity, CinemaDetailMapActivity.class);
		intent.putExtra("CINEMA", JsonHelper.getInstance().toJson(cinemas));
		intent.putExtra("title", "影院");
		intent.putExtra("jump", true);
		intent.putExtra("firstMovieId", movieId);
		startActivity(intent);
	}

	/** 搜索影院 */
	public final void openSearch() {
		// Carries the same extras as a search opened from the list; groupCode is added even when
		// it is null.
		Intent intent = new Intent(hostActivity, SearchActivity.class);
		intent.putExtra("SrcActivity", "TabCinemaActivity");
		ArrayList<Cinema> list = cinemaState.cinemasByDate.get(cinemaState.dateKey);
		if (list != null && list.size() > 0) {
			intent.putExtra("CinemaList", JsonHelper.getInstance().toJson(list));
		}
		if (movieId != null) {
			intent.putExtra("movie_cinema", true);
			intent.putExtra("mCurrnetMovieId", movieId);
		}
		if (isCouponMode()) {
			intent.putExtra("couponRange", couponRange);
		}

		if (StringUtils.isNotEmpty(groupBuyId)) {
			intent.putExtra("groupBuyId", groupBuyId);
		}

		intent.putExtra("groupCode", groupCode);
		startActivity(intent);
	}

	// 加载能购买该影片的影院
	private void loadCinemas(Location location, String movieId, Boolean refresh) {
		// If the state is 1004 it stays 1004, so the list stays visible and the host only shows a
		// title spinner. Any other state becomes 1002, for example 1000 to 1002, which refreshList
		// draws as the full progress view.
		if (cinemaState.loadStates.get(cinemaState.dateKey) != 1004) {
			cinemaState.loadStates.put(cinemaState.dateKey, 1002);
		} else {
			activityHost.showTitleLoading();
		}

		// Pull-to-refresh passes false, so the current view stays until new data is drawn.
		if (refresh) {
			refreshList();
		}

		// The branches are checked in order: coupon mode, then a bare group-buy id, then no movie
		// (whole city), then one movie. Coupon mode also needs the group-buy id, so it has to be
		// tested first.
		if (isCouponMode()) {
			String cinemaLon = "";
			String cinemaLat = "";

			if (location == null) {

			} else {
				// Coordinates are sent as decimal strings, for example 30.25 becomes "30.25";
				// without a location both are empty strings.
				cinemaLat = location.getLatitude() + "";
				cinemaLon = location.getLongitude() + "";
			}

			// 团购券凭证带筛选条件
			CouponRangeCinemalListRequest request = new CouponRangeCinemalListRequest(couponRange.getGroupBuyId(),
					cinemaLon, cinemaLat, couponRange.getStartTime(), couponRange.getInvalidTime(),
					couponRange.getCouponId());

			request.StartRequest(new CouponRangeCinemaListCallback(this));
		} else if (StringUtils.isNotEmpty(groupBuyId)) {
			// 团购券凭证（没有筛选条件）

			String cinemaLon = "";
			String cinemaLat = "";

			if (location == null) {

			} else {
				cinemaLat = location.getLatitude() + "";
				cinemaLon = location.getLongitude() + "";
			}

			// For group-buy lists the chosen city code wins, and the located city code is used
			// only when the chosen one is empty.
			String userCityCode = MovieDataManager.getInstance().getUserInfo().getLocationCityCode();
			String couponCityCode = MovieDataManager.getInstance().getUserInfo().getCityCode();

			String getCinemaListCityCode = couponCityCode;

			if (StringUtils.isEmpty(couponCityCode)) {
				getCinemaListCityCode = userCityCode;
			}

			CouponCinemalListRequest request = new CouponCinemalListRequest(groupBuyId, getCinemaListCityCode,
					cinemaLon, cinemaLat);

			request.StartRequest(new GroupBuyCinemaListCallback(this));

		} else {
			if (StringUtils.isEmpty(movieId)) {

				String cinemaLon = "";
				String cinemaLat = "";

				if (null == location) {
					cinemaLon = "";
					cinemaLat = "";
				} else {
					cinemaLat = location.getLatitude() + "";
					cinemaLon = location.getLongitude() + "";
				}

				// Same precedence as above: the chosen city code is used when present, otherwise
				// the located one; the result is passed as both the first and last argument.
				String userCityCode = MovieDataManager.getInstance().getUserInfo().getLocationCityCode();
				String selectedCityCode = MovieDataManager.getInstance().getUserInfo().getCityCode();
				String getCinemaListCityCode = userCityCode;
				if (!StringUtils.isEmpty(selectedCityCode)) {
					getCinemaListCityCode = selectedCityCode;
				}

				GetCinemaListRequest request = new GetCinemaListRequest(getCinemaListCityCode, cinemaLat, cinemaLon,
						getCinemaListCityCode);
				request.StartRequest(new CinemaListCallback(this));
			} else {

				String cinemaLon = "";
				String cinemaLat = "";

				if (location == null) {
					cinemaLon = "";
					cinemaLat = "";
				} else {
					cinemaLat = location.getLatitude() + "";
					cinemaLon = location.getLongitude() + "";
				}

				String userCityCode = MovieDataManager.getInstance().getUserInfo().getLocationCityCode();
				String selectedCityCode = MovieDataManager.getInstance().getUserInfo().getCityCode();
				String getCinemaListCityCode = userCityCode;
				if (!StringUtils.isEmpty(selectedCityCode)) {
					getCinemaListCityCode = selectedCityCode;
				}

				SelectCinemaRequest cinemaRequest = new SelectCinemaRequest(movieId, getCinemaListCityCode, cinemaLat,
						cinemaLon);
				// The cinemas for the movie and the movie's details are requested in parallel,
				// each with its own callback.
				cinemaRequest.StartRequest(new SelectCinemaCallback(this));

				GetMovieDetailInfoRequest movieDetailRequest = new GetMovieDetailInfoRequest(movieId);
				movieDetailRequest.StartRequest(new MovieDetailCallback2(this));

			}
		}
	}

	// 类型筛选：100 全部，101 可选座，102 可兑换券，103 可团购
	private static ArrayList<Cinema> filterByType(ArrayList<Cinema> cinemaList, int mCinemaTypeFilter) {
		// A null or empty input is returned as it is, not copied, so callers may get null back.
		if (cinemaList == null || cinemaList.size() == 0) {
			return cinemaList;
		}
		ArrayList<Cinema> cinemas = new ArrayList<Cinema>();
		// Even "all" returns a copy, so later sorting never reorders cinemaState's own list. An
		// unknown code such as 104 matches no branch and yields an empty list.
		if (100 == mCinemaTypeFilter) {
			cinemas.addAll(cinemaList);
			return cinemas;
		}
		if (101 == mCinemaTypeFilter) {
			for (int i = 0; i < cinemaList.size(); i++) {
				Cinema cinema = cinemaList.get(i);
				if (cinema.isSeatSupport()) {
					cinemas.add(cinema);
				}
			}
		} else if (102 == mCinemaTypeFilter) {
			for (int i = 0; i < cinemaList.size(); i++) {
				Cinema cinema = cinemaList.get(i);
				if (cinema.isCouponSupport()) {
					cinemas.add(cinema);
				}
			}
		} else if (103 == mCinemaTypeFilter) {
			for (int i = 0; i < cinemaList.size(); i++) {
				Cinema cinema = cinemaList.get(i);
				if (cinema.isGroupBuySupport()) {
					cinemas.add(cinema);
				}
			}
		}
		return cinemas;
	}

	private static void filterByTarget(List<Cinema> cinemaList, List<Cinema> cinemas, Object target) {
		// Matches are appended to cinemas in cinemaList order; a target of any other type adds
		// nothing.
		if (cinemaList == null) {
			return;
		}

		if (target instanceof CityBaseInfoRequest.CCDistrict) {
			CityBaseInfoRequest.CCDistrict district = (CityBaseInfoRequest.CCDistrict) target;

			ArrayList<Cinema> tmps = new ArrayList<Cinema>();

			// A null id or "ID_ALL_TOTAL" means the whole city, so every cinema is kept.
			if (district.getId() == null || "ID_ALL_TOTAL".equals(district.getId())) {
				tmps.addAll(cinemaList);
			} else {
				ArrayList<Cinema> list = filterByDistrictId(cinemaList, district.getId());
				tmps.addAll(list);
			}
			cinemas.addAll(tmps);
		}

		else if (target instanceof CityBaseInfoRequest.CCBizArea) {
			CityBaseInfoRequest.CCBizArea bizArea = (CityBaseInfoRequest.CCBizArea) target;

			ArrayList<Cinema> tmps = new ArrayList<Cinema>();
			CityBaseInfoRequest.CityBaseResponse response = MovieDataManager.getInstance().getCurrentCityResponse();
			// Business areas come from the current city response's cinema-to-circle relations;
			// without that response, or either list, no cinema matches.
			if (response != null && response.getCinemaCircleRelList() != null && response.getCircleList() != null) {
				// Relation rows are keyed by cinema id so each cinema needs one lookup, and the
				// output keeps cinemaList order instead of relation order.
				Hashtable<String, CityBaseInfoRequest.CCBizAreaRelationShip> cinemaIds = new Hashtable<String, CityBaseInfoRequest.CCBizAreaRelationShip>();
				for (int i = 0; i < response.getCinemaCircleRelList().length; i++) {
					CityBaseInfoRequest.CCBizAreaRelationShip item = response.getCinemaCircleRelList()[i];
					if (null == item)
						continue;
					if (bizArea.getId() != null && bizArea.getId().equals(item.getBizCircleId())) {
						cinemaIds.put(item.getCinemaId(), item);
					}
				}

				for (int j = 0; j < cinemaList.size(); j++) {
					Cinema cinema = cinemaList.get(j);
					if (cinemaIds.containsKey(cinema.getId())) {
						tmps.add(cinema);
					}
				}

				cinemaIds.clear();
			}

			cinemas.addAll(tmps);
		}

		else if (target instanceof SubWayStationItem) {
			SubWayStationItem station = (SubWayStationItem) target;

			ArrayList<Cinema> tmps = new ArrayList<Cinema>();

			CityBaseInfoRequest.CityBaseResponse response = MovieDataManager.getInstance().getCurrentCityResponse();
			SubWayLineItem.SubwayRelationShip[] mCinemaSubwayList = null;
			if (response != null) {
				mCinemaSubwayList = response.getCinemaSubwayRelList();
			}

			// A station id of "ID_TOTAL" stands for the whole line and matches on subway id; any
			// other id matches a single station.
			if (!StringUtils.isEmpty(station.getId()) && station.getId().equals("ID_TOTAL")) {

				// 整条地铁线
				if (mCinemaSubwayList != null && mCinemaSubwayList.length > 0) {
					Hashtable<String, SubWayLineItem.SubwayRelationShip> cinemaIds = new Hashtable<String, SubWayLineItem.SubwayRelationShip>();
					for (int i = 0; i < mCinemaSubwayList.length; i++) {
						SubWayLineItem.SubwayRelationShip item = mCinemaSubwayList[i];
						if (station.getSubwayId() != null && station.getSubwayId().equals(item.getSubwayId())) {
							cinemaIds.put(item.getCinemaId(), item);
						}
					}

					for (int j = 0; j < cinemaList.size(); j++) {
						Cinema cinema = cinemaList.get(j);
						if (cinemaIds.containsKey(cinema.getId())) {
							tmps.add(cinema);
						}
					}
					cinemaIds.clear();
				}

			} else {
				// 某个站点
				if (mCinemaSubwayList != null && mCinemaSubwayList.length > 0) {
					Hashtable<String, SubWayLineItem.SubwayRelationShip> cinemaIds = new Hashtable<String, SubWayLineItem.SubwayRelationShip>();
					for (int i = 0; i < mCinemaSubwayList.length; i++) {
						SubWayLineItem.SubwayRelationShip item = mCinemaSubwayList[i];
						if (station.getId().equals(item.getStationId())) {
							cinemaIds.put(item.getCinemaId(), item);
						}
					}

					for (int j = 0; j < cinemaList.size(); j++) {
						Cinema cinema = cinemaList.get(j);
						if (cinemaIds.containsKey(cinema.getId())) {
							tmps.add(cinema);
						}
					}

					cinemaIds.clear();
				}
			}

			cinemas.addAll(tmps);

		}
	}

	private boolean needsReset = false;

	// 刷新列表
	public final void refreshList() {
		boolean needEmptyHint = false;
		// Read for the current dateKey; 1000 and 1004 draw the list, and every other state draws
		// the progress panel.
		int loadState = cinemaState.loadStates.get(cinemaState.dateKey);
		emptyHintView.setVisibility(View.GONE);

		if (loadState == 1000 || loadState == 1004) {

			cinemaListView.bringToFront();

			progressContainer.setVisibility(View.GONE);
			progressHintView.setVisibility(View.GONE);

			boolean hasLocationFilter = false;

			// At most one of these is set at a time, because onFilterItemClick clears all three
			// first; below, district is checked before bizArea and bizArea before subwayStation.
			if (cinemaState.bizArea == null && cinemaState.district == null && cinemaState.subwayStation == null) {
				hasLocationFilter = false;
			} else {
				hasLocationFilter = true;
			}

			// Price sort skips the frequent-cinema merge: the type-filtered list is sorted by
			// price, then area-filtered, keeping price order.
			if (201 == sortMode) {
				ArrayList<Cinema> cinemaList = filterByType(cinemaState.getCinemas(), cinemaTypeFilter);

				sortCinemas(cinemaList, sortMode);

				if (hasLocationFilter == true) {
					ArrayList<Cinema> cinemas = new ArrayList<Cinema>();
					if (cinemaState.district != null) {
						filterByTarget(cinemaList, cinemas, cinemaState.district);

						cinemaAdapter.setTabText(cinemaState.district.getName(), 0);

					} else if (cinemaState.bizArea != null) {
						filterByTarget(cinemaList, cinemas, cinemaState.bizArea);

						cinemaAdapter.setTabText(cinemaState.bizArea.getName(), 0);

					} else if (cinemaState.subwayStation != null) {
						filterByTarget(cinemaList, cinemas, cinemaState.subwayStation);

						if ("ID_TOTAL".equals(cinemaState.subwayStation.getId())) {
							cinemaAdapter.setTabText(cinemaState.subwayStation.getLineName(), 0);

						} else {
							cinemaAdapter.setTabText(cinemaState.subwayStation.getLineName() + "-"
									+ cinemaState.subwayStation.getName(), 0);

						}
					}

					cinemaAdapter.setCinemas(cinemas);
					// The empty hint appears only when an area filter leaves nothing; an empty
					// unfiltered list shows no hint.
					needEmptyHint = true;
				} else {
					cinemaAdapter.setTabText("全部地区", 0);

					if (cinemaAdapter != null) {
						cinemaListView.scrollBy(0, 0);
						cinemaAdapter.setCinemas(cinemaList);
					}
				}
			} else {
				// In every mode other than price, both lists are sorted by distance. For a
				// logged-in user, frequent cinemas go first and nearby ones follow, skipping
				// duplicate ids: frequent [A,C] and nearby [B,C,D] give [A,C,B,D]. When logged out
				// the result is just [B,C,D].
				ArrayList<Cinema> cinemas = filterByType(cinemaState.getCinemas(), cinemaTypeFilter);

				ArrayList<Cinema> offenCinemaList = filterByType(cinemaState.offenCinemas, cinemaTypeFilter);

				sortCinemas(cinemas, 203);

				sortCinemas(offenCinemaList, 203);

				Set<String> cinemaIdset = new HashSet<String>();
				List<Cinema> finalList = new ArrayList<Cinema>();
				boolean login = MovieDataManager.getInstance().getUserInfo().getLoginStatus();

				if (login) {
					for (int i = 0, len = offenCinemaList.size(); i < len; i++) {
						Cinema cinema = offenCinemaList.get(i);
						cinemaIdset.add(cinema.getId());
						finalList.add(cinema);
					}
				}

				for (int i = 0, len = cinemas.size(); i < len; i++) {
					Cinema cinema = cinemas.get(i);
					if (!cinemaIdset.contains(cinema.getId())) {
						finalList.add(cinema);
					}
				}

				if (hasLocationFilter == true) {
					ArrayList<Cinema> selectedCinemas = new ArrayList<Cinema>();

					// With an area filter the merged list is re-sorted by the chosen mode before
					// filtering; mode 200 leaves the merged order unchanged.
					sortCinemas(finalList, sortMode);

					if (cinemaState.district != null) {
						filterByTarget(finalList, selectedCinemas, cinemaState.district);

						cinemaAdapter.setTabText(cinemaState.district.getName(), 0);

					} else if (cinemaState.bizArea != null) {
						filterByTarget(finalList, selectedCinemas, cinemaState.bizArea);

						cinemaAdapter.setTabText(cinemaState.bizArea.getName(), 0);

					} else if (cinemaState.subwayStation != null) {
						filterByTarget(finalList, selectedCinemas, cinemaState.subwayStation);

						if ("ID_TOTAL".equals(cinemaState.subwayStation.getId())) {
							cinemaAdapter.setTabText(cinemaState.subwayStation.getLineName(), 0);

						} else {
							cinemaAdapter.setTabText(cinemaState.subwayStation.getLineName() + "-"
									+ cinemaState.subwayStation.getName(), 0);

						}
					}

					cinemaAdapter.setCinemas(selectedCinemas);
					needEmptyHint = true;
				} else {
					cinemaAdapter.setTabText("全部地区", 0);

					if (cinemaAdapter != null) {
						cinemaListView.scrollBy(0, 0);
						cinemaAdapter.setCinemas(finalList);
					}
				}
			}
			if (this.cinemaAdapter.getCount() == 0 && needEmptyHint) {
				emptyHintView.setVisibility(View.VISIBLE);
			}
			cinemaListView.setVisibility(View.VISIBLE);
		} else {
			// Not-ready states show the progress panel and hide the list; only 1002 shows the
			// spinner and only 1001 shows the refresh button.
			progressContainer.bringToFront();
			refreshButton.setVisibility(View.GONE);
			progressHintView.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.VISIBLE);

			if (loadState == 1002) {
				progressBar.setVisibility(View.VISIBLE);
				cinemaListView.setVisibility(View.GONE);

			} else {
				cinemaListView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
			if (loadState == 1001) {
				refreshButton.setVisibility(View.VISIBLE);
			}

			boolean isOnlyGroupBuy = StringUtils.isNotEmpty(groupBuyId);
			String message = null;
			// 1001 加载失败，1002 加载中，1003 无影院
			switch (loadState) {
			case 1002:
				message = "我正在努力加载中\n麻烦稍等一下下";
				break;
			case 1001:
				message = "当前网络不畅，请重新加载";
				break;
			case 1003:
				// With a group-buy id the message says the coupon does not apply to this city;
				// without one it says the city has no cinemas yet.
				if (isOnlyGroupBuy) {
					message = "该优惠券暂不适用当前城市！";
				} else {
					message = "这个城市的影院我们还木有接入\n我们会尽快让它有的！";
				}
				break;
			default:
				break;
			}
			// States without a message here keep whatever text the hint already had.
			if (StringUtils.isEmpty(message) == false)
				progressHintView.setText(message);
		}
	}

	// 排序处理
	private void sortCinemas(List<Cinema> cinemaList, int mSortMode) {
		// 200 keeps the incoming order. The others use Collections.sort, which is stable, so
		// cinemas that compare equal keep their relative order; a null list is left alone.
		if (200 == mSortMode) {
			// 默认排序
		} else if (201 == mSortMode) {
			// 价格排序
			if (null != cinemaList)
				Collections.sort(cinemaList, new CinemaPriceComparator(this));
		} else if (202 == mSortMode) {
			// 评分排序
			if (null != cinemaList)
				Collections.sort(cinemaList, new CinemaGradeComparator(this));
		} else if (203 == mSortMode) {
			// 距离排序
			if (null != cinemaList)
				Collections.sort(cinemaList, new CinemaDistanceComparator(this));
		}
	}

	public void onRefresh(RefreshableView view) {
		// A location fix is requested again only when the hint is empty or contains "无法"; the
		// reload passes false, so the list stays on screen during the pull.
		if (StringUtils.isEmpty(locationHint) || locationHint.contains("无法")) {
			loadCityInfo();
		}
		loadCinemas(location, movieId, false);
	}

	public final void loadCityInfo() {
		// No lookup starts unless the application has a location client, so location stays as it
		// was.
		NTESMovieApp app = (NTESMovieApp) hostActivity.getApplication();
		if (app != null && app.mLocationClient != null)
			app.locate(new LocationReceiver(this, app));
	}

	private static ArrayList<Cinema> filterByDistrictId(List<Cinema> cinemaList, String districtId) {
		ArrayList<Cinema> cinemas = new ArrayList<Cinema>();
		// An empty id or an empty list gives an empty result. Otherwise order is kept and null
		// entries are skipped.
		if (StringUtils.isEmpty(districtId) || cinemaList == null || cinemaList.size() <= 0) {
			return cinemas;
		}

		if (cinemaList == null || cinemaList.size() <= 0) {
			return cinemas;
		}
		for (int i = 0; i < cinemaList.size(); i++) {
			Cinema cinema = cinemaList.get(i);
			if (cinema != null && districtId.equals(cinema.getDistrictId())) {
				cinemas.add(cinema);
			}
		}
		return cinemas;
	}

	/**
	 * 影院点击，跳转到选座.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Positions count header views such as the hint bar and, when present, the tab row. With 2
		// headers, position 3 maps to adapter item 1, and taps on headers are ignored.
		if (cinemaAdapter != null && position >= cinemaListView.getHeaderViewsCount()) {
			Cinema cinema = (Cinema) cinemaAdapter.getItem(position - cinemaListView.getHeaderViewsCount());
			openCinemaDetail(cinema);
		}
	}

	/**
	 * 打开影院详细选座页面
	 * @see CinemaDetailV2Activity
	 */
	private void openCinemaDetail(Cinema cinema) {
		// In coupon or group-buy mode, a cinema whose isAvailableCoupon is 0 shows its limit
		// description as a toast and is not opened.
		if (isCouponMode() && cinema.getIsAvailableCoupon() == 0) {
			ToastUtil.showLongToast(hostActivity, cinema.getCouponLimitDesc());
			return;
		} else if (StringUtils.isNotEmpty(groupBuyId) && cinema.getIsAvailableCoupon() == 0) {
			ToastUtil.showLongToast(hostActivity, cinema.getCouponLimitDesc());
			return;
		}

		Intent intent = new Intent();
		intent.setClass(hostActivity, CinemaDetailV2Activity.class);

		if (movieId != null) {
			intent.putExtra("firstMovieId", movieId);
		}
		if (cinema != null) {
			intent.putExtra("Cinema", JsonHelper.getInstance().toJson(cinema));
			intent.putExtra("CINEMAID", cinema.getId());
			intent.putExtra("PRICE", cinema.getLowPrice());
		}

		if (isCouponMode()) {
			// Only coupon mode sends the coupon range, as JSON; groupBuyId and groupCode are
			// always added below, even when null.
			intent.putExtra("couponFilter", JsonHelper.getInstance().toJson(couponRange));
		} else {
			StringUtils.isNotEmpty(groupBuyId);
		}

		intent.putExtra("groupBuyId", groupBuyId);
		intent.putExtra("groupCode", groupCode);

		// The analytics source is "collected" when the cinema is in the frequent list, which is
		// checked first, otherwise "nearby" if it is in the main list.
		if (cinemaState.offenCinemas.contains(cinema)) {
			// 从常去影院跳转过去
			MobileAnalysis.getInstance().addEvent("page_count", "cinema_choose", "collected");
		} else if (cinemaState.cinemas.contains(cinema)) {
			// 从附近影院跳转过去
			MobileAnalysis.getInstance().addEvent("page_count", "cinema_choose", "nearby");
		}

		startActivity(intent);
	}

	@Override
	public void onFilterItemClick(int position, Object obj) {
		// All three are cleared so that exactly one area filter, or none, is active after a pick.
		cinemaState.bizArea = null;
		cinemaState.subwayStation = null;
		cinemaState.district = null;

		if (obj instanceof CityBaseInfoRequest.CCBizArea) {
			CityBaseInfoRequest.CCBizArea bizArea = (CityBaseInfoRequest.CCBizArea) obj;
			// "ID_TOTAL" on a business area stands for its whole district, so a district is built
			// from its name and district id. "ID_ALL_TOTAL" leaves all three null, which means
			// every area.
			if (bizArea != null && "ID_TOTAL".equals(bizArea.getId())) {
				CityBaseInfoRequest.CCDistrict district = new CityBaseInfoRequest.CCDistrict();
				district.setName(bizArea.getName());
				district.setId(bizArea.getDistrictId());
				cinemaState.district = district;

				MobileAnalysis.getInstance().addEvent("po", "cinema_filter", "district");
			} else if (bizArea != null && !"ID_ALL_TOTAL".equals(bizArea.getId())) {
				cinemaState.bizArea = bizArea;

				MobileAnalysis.getInstance().addEvent("po", "cinema_filter", "circle");
			}

			MobileAnalysis.getInstance().addEvent("page_count", "ciname_filter_district", "area");
		}

		if (obj instanceof SubWayStationItem) {
			SubWayStationItem item = (SubWayStationItem) obj;
			cinemaState.subwayStation = item;

			MobileAnalysis.getInstance().addEvent("po", "cinema_filter", "subway");
			MobileAnalysis.getInstance().addEvent("page_count", "ciname_filter_district", "subway");
		}
		// Redraws from data already loaded; no new request is sent.
		refreshList();
	}

	@Override
	public void onOutsideDismiss(CustomPopupWindow popup, MotionEvent event) {
		// The raw touch point in screen coordinates is compared with each tab's screen rectangle;
		// a touch on a different tab clicks it, so one outside touch can switch popups.
		CustomTabView tabHost = (CustomTabView) cinemaAdapter.getTabView();
		for (int i = 0; i < tabHost.getChildCount(); i++) {
			View childView = tabHost.getChildAt(i);
			Rect childRect = ViewUtils.getScreenRect(childView);
			if (childRect.contains((int) event.getRawX(), (int) event.getRawY()) && i != selectedTabIndex) {
				tabHost.onClick(i);
				break;
			}
		}
	}

	/**
	 * 列表滚动到顶部
	 */
	public final void scrollToTop() {
		if (cinemaListView == null) {
			Log.error(CINEMA_FRAGMENT_TAG, "No ListView");
		} else {
			// setSelection(0) then moves to position 0, the first header.
			cinemaListView.smoothScrollBy(0, 0);
			cinemaListView.setSelection(0);
		}
	}

	/**
	 * Created with the fragment, so it already exists when onActivityCreated registers it and when
	 * onDestroy unregisters it.
	 */
	private CinemaTabReceiver locationTracker = new CinemaTabReceiver(this, (byte) 0);
}
