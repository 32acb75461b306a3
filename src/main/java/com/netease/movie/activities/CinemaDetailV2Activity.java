/*
 * Shows one cinema's page: a header with the cinema, a gallery of its movies, date tabs, the
 * showings for the chosen movie and date, and any coupon or group-buy offers. onCreate reads the
 * intent, binds the views in onActive, then loadCinemaDetail sends one of three cinema requests;
 * all of them end in onCinemalDetailResponse, which fills mCacheRecord and picks the current
 * movie. Selecting a movie in the gallery calls loadSchedule, whose response goes through
 * onScheduleResponse and setSchedule into a per-date cache and a row of date tabs. Every path ends
 * in refreshUI, which reads the loading and error flags and the cached status of the selected date
 * (mCacheRecord.currentSituation, a yyyyMMdd key) to choose which panel is visible. One onClick
 * method handles taps for every view and tells them apart by identity or by the type of their tag.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.netease.movie.document.Order;

import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.json.JsonSerializer;
import com.common.push.Log.AppLog;
import com.common.util.TimeUtils;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.CouponRange;
import com.netease.movie.document.GroupBuyListItem;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.MovieSchedule;
import com.netease.movie.document.SaleInfo;
import com.netease.movie.document.TypefaceUtils;
import com.netease.movie.document.UserInfo;
import com.netease.movie.mm.MMAlert;
import com.netease.movie.requests.AddFavorCinemaRequest;
import com.netease.movie.requests.CancelFavorCinemaRequest;
import com.netease.movie.requests.CouponRangeCinemaRequest;
import com.netease.movie.requests.CouponRangeTicketRequest;
import com.netease.movie.requests.CouponScheduleRequest;
import com.netease.movie.requests.CouponTicketRequest;
import com.netease.movie.requests.GetGrouponListRequest;
import com.netease.movie.requests.GetScheduleByMovieRequest;
import com.netease.movie.requests.GetScheduleInCinemaRequest;
import com.netease.movie.response.GetScheduleInCinemaResponse;
import com.netease.movie.response.GetScheduleInCinemaResponse.DateMovieListUnit;
import com.netease.movie.util.AlertMessage;
import com.netease.movie.view.MovieGallery;
import com.netease.movie.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

/**
 * One activity is the click listener for every clickable view it creates, and it is also the
 * pull-to-refresh listener. Taps are routed by comparing the view with known fields or by
 * inspecting its tag.
 */
public class CinemaDetailV2Activity extends BaseActivity implements View.OnClickListener, RefreshableView.RefreshListener {

	private Button btnRefresh;
	private LinearLayout layoutCinemaInfo;
	private MovieGallery layoutMovieScroll;
	private LinearLayout layoutTabs;
	private LinearLayout layoutHint;
	private HorizontalScrollView scroll_tab_host;
	private LinearLayout layoutTabHost;

	private LinearLayout mLayoutGallery;
	private LinearLayout mLayoutScheduleParent;
	private LinearLayout mLoadingLayout;

	private String mCurrentCinemaId, mCurrentMovieId;
	private Cinema mCurrentCinema;
	private GetScheduleInCinemaResponse mCurrentResponse;
	private MovieListItem mCurrentMovie;
	private Typeface mAntiqua;
	private TextView mCinemaNameInTop;
	private TextView mCinemaAdd;

	private TextView mCinemaScore;
	private TextView mMovieName;
	private TextView mMovieGrade;

	private TextView text_movieDetail;
	private TextView mProgressHint;
	private ProgressBar mProgressBar;

	private TextView text_closetimehint;
	private ImageView tv_coupon;
	private ImageView icon_is_imax;
	private TextView btn_jump;
	private TextView text_emptyhint;

	private TextView tv_cinemahint;
	private TextView movie_flag;

	private ImageView rightImage;
	/**
	 * The movie flags describe the cinema-level request, which returns the movie list. The
	 * schedule flags describe the per-movie schedule request. refreshUI shows the loading panel
	 * while either loading flag is true, and checks the movie error before the schedule error.
	 */
	boolean isNewMovieLoading, isNewMovieError, isNewScheduleLoading, isNewSheduleError;

	/**
	 * Holds only schedule requests. A new schedule load cancels this request while it is still
	 * running, so a slow answer for an earlier movie cannot overwrite the current one.
	 */
	private HttpRequestTask lastRequest;
	/**
	 * Maps a movie id to whether its schedule has loaded successfully. A cinema reload resets the
	 * current movie to false. The gallery listener reloads the same movie again when its entry is
	 * missing or false.
	 */
	private HashMap<String, Boolean> scheduleStatusCache = new HashMap<String, Boolean>();

	/**
	 * Remembers the SaleInfo or GroupBuyListItem the user tapped, so the purchase can continue in
	 * onActivityResult after the login screen returns.
	 */
	private Object mCurrentCoupon;

	CacheRecord mCacheRecord;

	private static final int REQUEST_LOGIN_FOR_COUPON = 1000;
	/**
	 * Evaluates to 1002, one of the three request codes that onActivityResult tells apart.
	 */
	private static final int REQUEST_LOGIN_FOR_FAVOR = REQUEST_LOGIN_FOR_COUPON + 2;
	private static final int REQUEST_SEAT = 1003;
	private TextView coupon_descripe;
	private ImageView coupon_buy;
	private LinearLayout layout_cgs;
	private DialogHolder dialogHolder;
	private Dialog currentDialog;
	private String PRICE;
	private String groupBuyId, groupCode;
	/**
	 * Date key (yyyyMMdd) returned by the server with each response. It is cleared before every
	 * response is handled, and it is used by the jump button and by setSchedule when the first
	 * date has no remaining showings.
	 */
	private String firstDate;
	/**
	 * Makes sure the cinema's server message dialog opens at most once while this activity lives,
	 * even across reloads.
	 */
	private boolean errorShowed;
	SCHEDULE_TYPE mCurrentShowType;
	private CouponRange couponRange;
	private RefreshableView mRefeshView;
	/**
	 * Start time in milliseconds of the latest cinema or schedule request. onResume compares it
	 * with a 15-minute window.
	 */
	private long refreshTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog has to exist before any response arrives, because onCinemalDetailResponse
		// writes into dialogHolder.hint.
		setUpDialog();
		// Without a cinema id, and without a true "refresh" extra, there is nothing to load, so
		// the activity closes before any layout is set.
		if (!checkIntent()) {
			finish();
			return;
		}

		setContentView(R.layout.cinema_detail);
		mRefeshView = (RefreshableView)findViewById(R.id.refreshview);
		mRefeshView.setRefreshEnabled(true);
		mRefeshView.bringToFront();
		mRefeshView.setRefreshListener(this);
		// CacheRecord's field initializer copies todayDateOfRequest while it is still null,
		// because prepareDate has not run yet. The next two steps fill the dates and then set the
		// current date key explicitly.
		mCacheRecord = new CacheRecord();
		prepareDate();
		mCacheRecord.currentSituation = todayDateOfRequest;
		mCurrentShowType = SCHEDULE_TYPE.SC_SEAT;
		// Views have to be bound here, after setContentView and before anything below writes text
		// into them.
		onActive();


		// The cinema passed in the intent is only a preview. It may be null if the extra was
		// missing or failed to deserialize, and the header is filled again from the server
		// response.
		if (mCurrentCinema != null) {
			if (!Tools.isEmpty(mCurrentCinema.getGrade())) {
				// The grade is split on the dot so that the fraction can be drawn smaller. For
				// example, "8.5" gives ["8","5"], which renders as 8. followed by a small "5" and
				// the unit. A value with no dot, or with more than one dot, is shown as it is.
				String[] t = mCurrentCinema.getGrade().split("\\.");
				if(t != null && t.length ==  2) {
					mCinemaScore.setText(Html.fromHtml("<font>" + t[0] + ".<small>" + t[1] + "分</small></font>"));
				} else {
					mCinemaScore.setText(mCurrentCinema.getGrade());
				}
			} else {
				mCinemaScore.setText(mCurrentCinema.getGrade());
			}

			mCinemaNameInTop.setText(mCurrentCinema.getName());
			mCinemaAdd.setText(mCurrentCinema.getAddress());
			setTitle(mCurrentCinema.getName());// 获取电影院名
		}
		loadCinemaDetail();

		if (Tools.isEmpty(mCurrentMovieId)) {
			// The analytics event name depends on whether the screen was opened for a specific
			// movie or for the cinema alone.
			MobileAnalysis.getInstance().addEvent("po", "cinema_detail", "" + mCurrentCinemaId);
		} else {

			MobileAnalysis.getInstance().addEvent("po", "movie_cinema_detail", "" + mCurrentCinemaId);
		}

		// The listener keeps the schedule area tall enough to fill the screen once the tabs and
		// gallery have real heights. onDestroy removes it again.
		ViewTreeObserver decorObserver = getWindow().getDecorView().getViewTreeObserver();
		decorObserver.addOnGlobalLayoutListener(layoutListener);
	}

	/**
	 * The coupon-range filter takes priority over a plain groupBuyId. Only when neither is present
	 * does the ordinary cinema request run.
	 */
	private void loadCinemaDetail() {
		if (isCouponFilter())
			loadCinemaWithCouponFilter();
		else if (isCoupon())
			loadCouponCinema();
		else
			loadCinema();
	}

	/**
	 * mCurrentMovie must already be set. Every caller either assigns it first or checks it for
	 * null.
	 */
	private void loadSchedule() {
		if (isCouponFilter())
			loadScheduleByMovieWithCouponFilter(mCurrentMovie.getId());
		else if (isCoupon())
			loadScheduleByMovieWithCoupon(mCurrentMovie.getId());
		else
			loadScheduleByMovie(mCurrentMovie.getId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
	}

	/**
	 * Computes the smallest height for the schedule area: screen height minus the tab bar, minus
	 * the gallery, minus 52dp. For example, with a 1920px screen, 150px tabs, a 600px gallery and
	 * 52dp equal to 156px, the result is 1014px. Until both views are measured, 20dp is used
	 * instead. The stored height only grows, because it is combined with the current value by max.
	 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			int s = Tools.getPixelByDip(CinemaDetailV2Activity.this, 20);
			// 上方导航栏，中间电影海报，下方排期标签栏52
			if (layoutTabs.getHeight() > 0 && mLayoutGallery.getHeight() > 0) {
				s = getResources().getDisplayMetrics().heightPixels - layoutTabs.getHeight()
						- mLayoutGallery.getHeight() - Tools.getPixelByDip(CinemaDetailV2Activity.this, 52);
			}

			if (s != minHeight) {
				minHeight = s;
				mLayoutScheduleParent.getLayoutParams().height = Math.max(minHeight,
						mLayoutScheduleParent.getLayoutParams().height);

			}
		}
	};

	/**
	 * Text size in sp for the grey schedule cells, computed by caculateTextSize. It stays -1 until
	 * the first cell is built.
	 */
	float mDigitalSize = -1;

	private boolean isCoupon() {
		return Tools.isNotEmpty(groupBuyId);
	}

	private boolean isCouponFilter() {
		return couponRange != null && Tools.isNotEmpty(couponRange.getCouponId())
				&& Tools.isNotEmpty(couponRange.getGroupBuyId());
	}

	/**
	 * Reads everything this screen needs from the intent. Any exception while reading is
	 * swallowed, so fields assigned before the failure keep their values and the rest stay null.
	 * When the intent carries a Uri, its movieId and cinemaId query parameters replace the extras,
	 * and they become null if the parameters are absent.
	 */
	private boolean checkIntent() {
		boolean result = false;
		Intent intent = getIntent();
		if (intent != null) {
			try {
				String s = getIntent().getStringExtra("Cinema");
				mCurrentCinema = JsonSerializer.getInstance().deserialize(s,
						Cinema.class);
				mCurrentCinemaId = intent.getStringExtra("CINEMAID");
				PRICE = intent.getStringExtra("PRICE");
				groupBuyId = intent.getStringExtra("groupBuyId");
				groupCode = intent.getStringExtra("groupCode");
				mCurrentMovieId = intent.getStringExtra("firstMovieId");
				s = getIntent().getStringExtra("couponFilter");
				couponRange = JsonSerializer.getInstance().
						deserialize(s, CouponRange.class);
			} catch (Exception ex) {

			}

			Uri url = getIntent().getData();
			if (url != null) {
				mCurrentMovieId = url.getQueryParameter("movieId");
				mCurrentCinemaId = url.getQueryParameter("cinemaId");
			}
		}
		// A non-empty cinema id is enough. Otherwise a true "refresh" boolean extra also lets the
		// activity continue.
		if (!Tools.isEmpty(mCurrentCinemaId)) {
			result = true;
		} else if (intent.getBooleanExtra("refresh", false)) {
			result = true;
		}
		return result;
	}

	private void onActive() {
		setTitle("影院");
		hideLeftButton();
		try {
			// If the font fails to load, mAntiqua stays null and is passed to setFont as null.
			mAntiqua = TypefaceUtils.getFont(CinemaDetailV2Activity.this, "verdana.ttf");
		} catch (Exception ex) {
		}

		btnRefresh = (Button) findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(this);

		mLayoutScheduleParent = (LinearLayout) findViewById(R.id.schedule_parent);

		text_closetimehint = (TextView) findViewById(R.id.text_closetimehint);
		text_closetimehint.setVisibility(View.GONE);
		tv_cinemahint = (TextView) findViewById(R.id.tv_cinemahint);
		tv_cinemahint.setVisibility(View.GONE);
		text_emptyhint = (TextView) findViewById(R.id.text_emptyhint);
		text_emptyhint.setVisibility(View.GONE);
		btn_jump = (TextView) findViewById(R.id.btn_jump);
		btn_jump.setVisibility(View.GONE);
		btn_jump.setOnClickListener(this);

		layoutCinemaInfo = (LinearLayout) findViewById(R.id.layout_cinema_info);
		layoutCinemaInfo.setOnClickListener(this);
		LinearLayout.LayoutParams cinemaInfoParams = (LinearLayout.LayoutParams) layoutCinemaInfo
				.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The cinema header height is 24% of the screen width. For example, a 1080px-wide screen
		// gives a 259px header.
		cinemaInfoParams.height = (int) (dm.widthPixels * 0.24);
		mCinemaNameInTop = (TextView) findViewById(R.id.tv_list_name2); // 获取电影院名称
		coupon_buy = (ImageView) findViewById(R.id.coupon_buy); // 团购购买
		mCinemaAdd = (TextView) findViewById(R.id.tv_list_address2);
		icon_is_imax = (ImageView) findViewById(R.id.icon_is_imax);
		mCinemaScore = (TextView) findViewById(R.id.tv_cinema_score);
		TypefaceUtils.setFont(mCinemaScore, mAntiqua);
		coupon_descripe = (TextView) findViewById(R.id.coupon_descripe);
		tv_coupon = (ImageView) findViewById(R.id.tv_coupon);

		mMovieName = (TextView) findViewById(R.id.movie_name);
		movie_flag = (TextView) findViewById(R.id.movie_flag);
		mMovieGrade = (TextView) findViewById(R.id.movie_grade);
		TypefaceUtils.setFont(mMovieGrade, mAntiqua);
		layout_cgs = (LinearLayout) findViewById(R.id.layout_cgs);
		layout_cgs.setOnClickListener(this);

		text_movieDetail = (TextView) findViewById(R.id.movie_detail);
		text_movieDetail.setOnClickListener(this);
		// In group-buy mode the link to the movie detail page is hidden.
		text_movieDetail.setVisibility(isCoupon() ? View.GONE : View.VISIBLE);
		layoutMovieScroll = (MovieGallery) findViewById(R.id.layout_movie_scroll);
		layoutMovieScroll
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						// The schedule is reloaded when a different movie is chosen, or when the
						// same movie is chosen but its schedule has not loaded yet (null or false
						// in scheduleStatusCache). The highlight and the scroll of the date tabs
						// back to the start happen on every selection.
						MovieListItem movieItem = mCacheRecord.movies[position];
						if (movieItem != null
								&& (!movieItem.getId().equals(mCurrentMovie.getId())
								|| (movieItem.getId().equals(
								mCurrentMovie.getId())
								&& (scheduleStatusCache
								.get(movieItem.getId()) == null || !scheduleStatusCache
								.get(movieItem.getId()))))) {
							mCurrentMovie = movieItem;
							mCurrentMovieId = movieItem.getId();
							refreshMovie();
							loadSchedule();
						}
						layoutMovieScroll.lightChild(position);
						scroll_tab_host.smoothScrollTo(0, 0);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		mLayoutGallery = (LinearLayout) findViewById(R.id.layout_gallery);
		layoutTabs = (LinearLayout) findViewById(R.id.btns_tab);
		layoutTabs.setVisibility(View.GONE);

		layoutHint = (LinearLayout) findViewById(R.id.btns_hint);
		layoutHint.setVisibility(View.GONE);

		scroll_tab_host = (HorizontalScrollView) findViewById(R.id.scroll_tab_host);
		layoutTabHost = (LinearLayout) findViewById(R.id.tab_host);
		mLoadingLayout = (LinearLayout) findViewById(R.id.cinema_progress);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mProgressHint = (TextView) findViewById(R.id.progress_hint);
		rightImage = addIconButton(R.drawable.icon_favor);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);
	}

	private String todayDateOfRequest;
	private String todayDateOfView;

	private String tomorrowDateOfRequest;
	private String tomorrowDateOfView;

	private String afterTomorrowDateOfRequest;
	private String afterTomorrowDateOfView;

	/**
	 * Builds three date keys, for today, tomorrow and the day after, from the device clock. The
	 * yyyyMMdd form is the key used in requests and caches, and the MM/dd form is the one shown to
	 * the user. Calendar.add rolls over month and year ends correctly.
	 */
	private void prepareDate() {
		Date date = new Date();
		SimpleDateFormat sdfOfRequest = new SimpleDateFormat("yyyyMMdd",
				Locale.US);
		SimpleDateFormat sdfOfView = new SimpleDateFormat("MM/dd", Locale.US);
		todayDateOfRequest = sdfOfRequest.format(date);
		todayDateOfView = sdfOfView.format(date);

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		date = calendar.getTime();
		tomorrowDateOfRequest = sdfOfRequest.format(date);
		tomorrowDateOfView = sdfOfView.format(date);

		Calendar dayAfterCalendar = new GregorianCalendar();
		dayAfterCalendar.setTime(date);
		dayAfterCalendar.add(Calendar.DAY_OF_MONTH, 1);
		date = dayAfterCalendar.getTime();
		afterTomorrowDateOfRequest = sdfOfRequest.format(date);
		afterTomorrowDateOfView = sdfOfView.format(date);
	}

	/**
	 * Only the per-date schedule data is dropped. statusCache entries stay, so callers set the
	 * statuses they need themselves.
	 */
	private void clear() {
		mCacheRecord.ramCache.clear();
	}

	/**
	 * Fills the cinema header from the loaded cinema. Unlike onCreate, the grade is not drawn with
	 * a smaller fraction here. The show type chosen here for cinemas without seat support is
	 * replaced right afterwards in onCinemalDetailResponse.
	 */
	private void updateCinemaStatus() {
		if (mCurrentCinema == null) {
			layoutCinemaInfo.setVisibility(View.GONE);
			tv_cinemahint.setVisibility(View.GONE);
		} else {
			layoutCinemaInfo.setVisibility(View.VISIBLE);
			if (mCurrentCinema.isImaxSupported())
				icon_is_imax.setVisibility(View.VISIBLE);
			else
				icon_is_imax.setVisibility(View.GONE);
			if (!Tools.isEmpty(mCurrentCinema.getGrade())) {
				String[] t = mCurrentCinema.getGrade().split("\\.");
				if(t != null && t.length ==  2) {
					mCinemaScore.setText(Html.fromHtml("<font>" + t[0] + "." + t[1] + "分</font>"));
				} else {
					mCinemaScore.setText(mCurrentCinema.getGrade());
				}
			} else {
				mCinemaScore.setText(mCurrentCinema.getGrade());
			}
			mCinemaNameInTop.setText(mCurrentCinema.getName());
			mCinemaAdd.setText(mCurrentCinema.getAddress());
			setTitle(mCurrentCinema.getName());
			boolean isSeatAvailable = false;
			if (mCurrentCinema != null && mCurrentCinema.isSeatSupport()) {
				isSeatAvailable = true;
			}
			if (!isSeatAvailable) {
				mCurrentShowType = SCHEDULE_TYPE.SC_COUPON;
			}

			String cinemaHint = mCurrentCinema.getNotice();
			if (Tools.isNotEmpty(cinemaHint)) {
				tv_cinemahint.setText(cinemaHint);
				tv_cinemahint.setVisibility(View.VISIBLE);
			} else {
				tv_cinemahint.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets the movie's badge: the new-release flag wins over the pre-sale flag, and with neither
	 * flag set the badge is hidden. The grade is shown with a small unit suffix.
	 */
	private void refreshMovie() {

		if (mCurrentMovie != null) {
			movie_flag.setVisibility(View.VISIBLE);
			movie_flag.setBackgroundColor(0xffe96d64);
			if("1".equals(mCurrentMovie.getIsNew())) {
				movie_flag.setText("新片");
				movie_flag.setBackgroundColor(0xfff8573c);
			} else if("1".equals(mCurrentMovie.getIsSale())){
				movie_flag.setText("预售");
				movie_flag.setBackgroundColor(0xff3c83f8);
			} else {
				movie_flag.setVisibility(View.GONE);
			}
			mMovieName.setText(Tools.stringFilter(mCurrentMovie.getName()));
			mMovieGrade.setText(Html.fromHtml(mCurrentMovie.getGrade() + "<font><small>分</small></font>"));
			mCinemaAdd.setText(mCurrentCinema.getAddress());
		}
	}

	/**
	 * Finds the lowest price in each list, starting from Float.MAX_VALUE. For example, group
	 * prices "35" and "29.9" give 29.9. With both lists present, the smaller of the two lows is
	 * shown with a "from" wording. With exactly one item, its own title is shown, and the item is
	 * stored as the tag so that a tap buys it directly. In either coupon mode the strip is hidden.
	 */
	private void refreshCoupons() {
		SaleInfo[] coupons = mCacheRecord.coupons;
		GroupBuyListItem[] groups = mCacheRecord.groups;
		boolean hasCoupon = coupons != null && coupons.length != 0;
		boolean hasGroup = groups != null && groups.length != 0;

		float couponLowPrice = Float.MAX_VALUE;
		float groupLowPrice = Float.MAX_VALUE;

		if (groups != null) {
			for (int i = 0; i < groups.length; i++) {
				GroupBuyListItem info = groups[i];
				float price = Tools.strToFloat(info.getPrice());
				if (price < groupLowPrice) {
					groupLowPrice = price;
				}
			}
		}

		if (coupons != null) {
			for (int i = 0; i < coupons.length; i++) {
				SaleInfo info = coupons[i];
				float price = Tools.strToFloat(info.getPrice());
				if (price < couponLowPrice) {
					couponLowPrice = price;
				}
			}
		}

		if (hasCoupon && hasGroup && !isCoupon() && !isCouponFilter()) {
			layout_cgs.setVisibility(View.VISIBLE);
			tv_coupon.setVisibility(View.VISIBLE);
			String desc = "兑换券 <font color=\"#f26500\"><small>¥</small><big>"
					+ Tools.floatToStr(Math.min(couponLowPrice, groupLowPrice), false)
					+ "</big>起</font>";
			coupon_descripe.setText(Html.fromHtml(desc));
		} else if (!hasCoupon && hasGroup && !isCoupon() && !isCouponFilter()) {
			layout_cgs.setVisibility(View.VISIBLE);
			tv_coupon.setVisibility(View.GONE);
			if (groups.length > 1) {
				String desc = "兑换券 <font color=\"#f26500\"><small>¥</small><big>"
						+ Tools.floatToStr(groupLowPrice, false)
						+ "</big>起</font>";
				coupon_descripe.setText(Html.fromHtml(desc));
			} else {
				GroupBuyListItem info = groups[0];
				String desc = info.getTitleClient()
						+ " <font color=\"#f26500\"><small>¥</small><big>"
						+ Tools.floatToStr(groupLowPrice, false)
						+ "</big></font>";
				coupon_descripe.setText(Html.fromHtml(desc));
				coupon_buy.setOnClickListener(this);
				coupon_buy.setTag(info);
				layout_cgs.setTag(info);
			}
		} else if (hasCoupon && !hasGroup && !isCoupon() && !isCouponFilter()) {
			layout_cgs.setVisibility(View.VISIBLE);
			tv_coupon.setVisibility(View.VISIBLE);
			if (coupons.length > 1) {
				String desc = "兑换券 <font color=\"#f26500\"><small>¥</small><big>"
						+ Tools.floatToStr(couponLowPrice, false)
						+ "</big>起</font>";
				coupon_descripe.setText(Html.fromHtml(desc));
			} else {
				SaleInfo info = coupons[0];
				String desc = info.getCouponName()
						+ " <font color=\"#f26500\"><small>¥</small><big>"
						+ Tools.floatToStr(couponLowPrice, false)
						+ "</big></font>";
				coupon_descripe.setText(Html.fromHtml(desc));
				coupon_buy.setOnClickListener(this);
				coupon_buy.setTag(info);
				layout_cgs.setTag(info);
			}
		} else {
			layout_cgs.setVisibility(View.GONE);
		}
	}

	private void refreshGalleryLayout() {
		MovieListItem[] movies = mCacheRecord.movies;
		if (movies == null || movies.length <= 0) {
			mLayoutGallery.setVisibility(View.GONE);
		} else {
			mLayoutGallery.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Chooses which panel is visible. A load in flight shows the spinner. The SC_COUPON type shows
	 * the cinema's no-schedule message and offers. For seat or schedule types, a movie error or
	 * schedule error shows the refresh button; otherwise the cached status and data for the
	 * selected date decide what appears.
	 */
	private void refreshUI() {
		if (mCurrentCinema == null) {
			rightImage.setVisibility(View.GONE);
		} else {
			rightImage.setVisibility(View.VISIBLE);
			boolean contained = hasFavor();
			if (contained) {
				rightImage.setImageResource(R.drawable.icon_favor_already);
			} else {
				rightImage.setImageResource(R.drawable.icon_favor);
			}
		}
		if (isNewMovieLoading || isNewScheduleLoading) {
			// 显示加载中
			showTitleLoading();
			mLoadingLayout.setVisibility(View.VISIBLE);
			mProgressHint.setVisibility(View.VISIBLE);
			// Empties the showing list while loading, so rows from the previous movie or date do
			// not stay visible under the spinner.
			setAllMovieScheduleList(null);
			text_closetimehint.setVisibility(View.GONE);
			text_emptyhint.setVisibility(View.GONE);
			btn_jump.setVisibility(View.GONE);
			btnRefresh.setVisibility(View.GONE);
			mLayoutScheduleParent.setVisibility(View.INVISIBLE);
			mProgressHint.setText("正在加载数据...");
			mProgressBar.setVisibility(View.VISIBLE);

		} else {
			mLayoutGallery.setVisibility(View.VISIBLE);
			hideLoading();
			if (mCurrentShowType != SCHEDULE_TYPE.SC_SCHEDULE
					&& mCurrentShowType != SCHEDULE_TYPE.SC_SEAT) {
				layoutTabs.setVisibility(View.GONE);
				layoutHint.setVisibility(View.GONE);
				mLayoutGallery.setVisibility(View.GONE);
				btnRefresh.setVisibility(View.GONE);
				layout_cgs.setVisibility(View.GONE);
				mLoadingLayout.setVisibility(View.VISIBLE);
				mLoadingLayout.bringToFront();
				mProgressBar.setVisibility(View.GONE);
				// Only SC_COUPON reaches this branch, which happens when the cinema response had
				// no movies. The cinema's own message is the default text, and a movie error
				// replaces it.
				mProgressHint.setText(mCurrentCinema.getNoScheduleMsg());
				boolean hasCoupon = (mCacheRecord.coupons != null && mCacheRecord.coupons.length > 0)
						|| (mCacheRecord.groups != null && mCacheRecord.groups.length > 0);
				if (isNewMovieError) {
					btnRefresh.setVisibility(View.VISIBLE);
					mProgressHint.setText("网络不给力哦，请检查网络后刷新");
				} else if (hasCoupon) {
					layout_cgs.setVisibility(View.VISIBLE);
					SaleInfo[] coupons = mCacheRecord.coupons;
					GroupBuyListItem[] groups = mCacheRecord.groups;
					LinearLayout l = new LinearLayout(this);
					l.setOrientation(LinearLayout.VERTICAL);
					setupCouponOrGroupList(l, coupons, groups, true);
				}
			} else {
				if (isNewMovieError) {
					mLoadingLayout.setVisibility(View.VISIBLE);
					mLoadingLayout.bringToFront();
					mProgressBar.setVisibility(View.GONE);
					btnRefresh.setVisibility(View.VISIBLE);
					layoutTabs.setVisibility(View.GONE);
					layoutHint.setVisibility(View.GONE);
					layout_cgs.setVisibility(View.GONE);
					mLayoutGallery.setVisibility(View.GONE);
					mLayoutScheduleParent.setVisibility(View.GONE);
					mProgressHint.setVisibility(View.VISIBLE);
					mProgressHint.setText("网络不给力哦，请检查网络后刷新");
				} else if (isNewSheduleError) {
					mLoadingLayout.setVisibility(View.VISIBLE);
					mLoadingLayout.bringToFront();
					mProgressBar.setVisibility(View.GONE);
					btnRefresh.setVisibility(View.VISIBLE);
					layoutTabs.setVisibility(View.GONE);
					layoutHint.setVisibility(View.GONE);
					layout_cgs.setVisibility(View.GONE);
					mProgressHint.setVisibility(View.GONE);
					mLayoutScheduleParent.setVisibility(View.GONE);
				} else {
					// A date that has no status entry yet is treated as LOADING, so its status
					// text is shown instead of rows.
					int status = mCacheRecord.statusCache
							.containsKey(mCacheRecord.currentSituation) ? mCacheRecord.statusCache
							.get(mCacheRecord.currentSituation) : Status.LOADING;
					mLayoutScheduleParent.setVisibility(View.VISIBLE);
					if (status != Status.OK) {

						mLoadingLayout.setVisibility(View.VISIBLE);
						mLoadingLayout.bringToFront();
						mProgressBar.setVisibility(View.GONE);
						layoutTabs.setVisibility(View.GONE);
						layoutHint.setVisibility(View.GONE);
						mLayoutGallery.setVisibility(View.VISIBLE);
						btnRefresh.setVisibility(View.GONE);
						setAllMovieScheduleList(null);
						mProgressHint.setVisibility(View.VISIBLE);
						mProgressHint.setText(Status.getDesc(status));
						mLoadingLayout.bringToFront();
					} else {
						mLoadingLayout.setVisibility(View.GONE);
						layoutTabs.setVisibility(View.VISIBLE);
						layoutHint.setVisibility(View.VISIBLE);
						mLayoutGallery.setVisibility(View.VISIBLE);
						GetScheduleInCinemaResponse.DateMovieListUnit data = mCacheRecord
								.getCurrentData();
						if (data != null) {
							// beforeMin is a number of minutes. If it cannot be parsed, or is not
							// positive, the online seat-cutoff hint stays hidden.
							String s = data.getBeforeMin();
							int minuteBeforeMin = 0;
							try {
								minuteBeforeMin = Tools.strToInt(s);
							} catch (Exception ex) {

							}
							if (minuteBeforeMin > 0) {
								text_closetimehint.setVisibility(View.VISIBLE);
								text_closetimehint.setText("温馨提示：影院约提前"
										+ minuteBeforeMin + "分钟停止在线选座");
							} else {
								text_closetimehint.setVisibility(View.GONE);
							}
							mLayoutScheduleParent.setVisibility(View.VISIBLE);
							setAllMovieScheduleList(null);
							boolean isHasChild = false;
							// isHaveTicket is read as follows: 2 means no showings on that date
							// (or not yet released, for a pre-sale movie), 0 means every showing
							// has already started, and any other value means rows can be listed.
							// In the first two cases the jump button points to firstDate when the
							// server gave one.
							if (data.getTicketList() == null) {
								text_emptyhint.setVisibility(View.VISIBLE);
								text_emptyhint.setText("该影片暂未提供排期");
							} else if (data.getIsHaveTicket() == 2) {
								text_emptyhint.setVisibility(View.VISIBLE);
								String text = getShowDate(mCacheRecord.currentSituation);
								if (mCurrentMovie.getIsSale().equals("1")) {
									text_emptyhint.setText("影片未到上映日期");
								} else {
									text_emptyhint.setText(text + "暂无场次");
								}

								String f = getShowDate(firstDate);
								if (Tools.isNotEmpty(f)) {
									btn_jump.setVisibility(View.VISIBLE);
									btn_jump.setText("点击查看" + f + "场次");
								}
							} else if (data.getIsHaveTicket() == 0) {
								text_emptyhint.setVisibility(View.VISIBLE);
								String text = getShowDate(mCacheRecord.currentSituation);
								text_emptyhint.setText(text + "场次已放映完");
								String f = getShowDate(firstDate);
								if (Tools.isNotEmpty(f)) {
									btn_jump.setVisibility(View.VISIBLE);
									btn_jump.setText("点击查看" + f + "场次");
								}
							} else {
								isHasChild = true;
								text_emptyhint.setVisibility(View.GONE);
								btn_jump.setVisibility(View.GONE);
								mLayoutScheduleParent.setVisibility(View.VISIBLE);
								// Type 0 draws the full bookable rows, and type 1 draws the grey
								// grid of non-bookable times.
								if (data.getType() == 0) {
									setAllMovieScheduleList(data.getTicketList());
								} else if (data.getType() == 1) {
									setupNotAvalableSchedule(data.getTicketList());
								}
							}

							// When the date was reported as empty or finished but tickets still
							// came back, the grey grid is drawn and replaces the empty hint and
							// the jump button.
							if (!isHasChild && data.getTicketList() != null
									&& data.getTicketList().length > 0) {
								text_emptyhint.setVisibility(View.GONE);
								btn_jump.setVisibility(View.GONE);
								mLayoutScheduleParent.setVisibility(View.VISIBLE);
								setupNotAvalableSchedule(data.getTicketList());
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Rebuilds the offer list inside mLayout: an optional header whose close icon dismisses
	 * currentDialog, a one-pixel divider, then group buys followed by coupons. Each row and its
	 * button carry the item as their tag, so onClick routes the tap by the item's type. Nothing is
	 * changed when both arrays are null.
	 */
	private void setupCouponOrGroupList(final LinearLayout mLayout,
			SaleInfo[] coupons, GroupBuyListItem[] groups, boolean hasHeader) {
		if (coupons == null && groups == null)
			return;
		mLayout.removeAllViews();
		if (hasHeader) {
			LinearLayout head = new LinearLayout(this);
			LinearLayout.LayoutParams headPram = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Tools
					.getPixelByDip(this, 40));
			head.setGravity(Gravity.CENTER_VERTICAL);
			head.setPadding(Tools.getPixelByDip(this, 10), 0, Tools.getPixelByDip(this, 10), 0);
			head.setBackgroundColor(getResources().getColor(R.color.white));
			head.setLayoutParams(headPram);
			TextView title = new TextView(this);
			title.setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			title.setTextSize(16.0f);
			title.setTextColor(getResources().getColor(
					R.color.color_v2_text_grey));
			title.setText("查看详情");
			head.addView(title);
			ImageView close = new ImageView(this);
			close.setLayoutParams(new LinearLayout.LayoutParams(Tools
					.getPixelByDip(this, 40), LinearLayout.LayoutParams.MATCH_PARENT));
			close.setBackgroundResource(R.drawable.selector_click);
			close.setImageResource(R.drawable.icon_close);
			close.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (currentDialog != null)
						currentDialog.dismiss();
				}
			});
			head.addView(close);
			mLayout.addView(head);
		}

		ImageView v = new ImageView(this);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		v.setBackgroundColor(getResources().getColor(R.color.color_v2_text_light_grey_3));
		mLayout.addView(v);


		for (int i = 0; groups != null && i < groups.length; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_item_coupon, mLayout, false);
			TextView couponName = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_old_price = (TextView) view
					.findViewById(R.id.tv_old_price);
			TextView tv_new_price = (TextView) view
					.findViewById(R.id.tv_new_price);
			TextView buy = (TextView) view.findViewById(R.id.arrow);
			ImageView iconQuan = (ImageView) view.findViewById(R.id.icon_quan);
			ImageView iconGroupon = (ImageView) view
					.findViewById(R.id.icon_groupon);
			iconGroupon.setVisibility(View.VISIBLE);
			iconQuan.setVisibility(View.GONE);

			GroupBuyListItem g = groups[i];
			String name = g.getTitleClient();
			String oldPrice = g.getListPrice();
			String newPrice = g.getPrice();
			buy.setBackgroundResource(R.drawable.bg_btn_selector);
			buy.setText("团购");
			Object tag = g;
			if (!Tools.isEmpty(name)) {
				couponName.setText(name);
			}
			if (!Tools.isEmpty(oldPrice)) {
				// The strike-through flag is set on the paint, together with anti-aliasing, so the
				// list price is drawn crossed out next to the sale price.
				tv_old_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				tv_old_price.setText(Html.fromHtml("<small>¥</small>"
						+ oldPrice));
				tv_old_price.invalidate();
			}
			if (!Tools.isEmpty(newPrice)) {
				tv_new_price
						.setText(Html
								.fromHtml("<font color=\"#f26500\"><small>¥</small><big>"
										+ newPrice + "</big></font>"));
			}

			view.setTag(tag);
			buy.setTag(tag);
			view.setOnClickListener(this);
			buy.setOnClickListener(this);
			mLayout.addView(view);
		}

		for (int i = 0; coupons != null && i < coupons.length; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_item_coupon, mLayout, false);
			TextView couponName = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_old_price = (TextView) view
					.findViewById(R.id.tv_old_price);
			TextView tv_new_price = (TextView) view
					.findViewById(R.id.tv_new_price);
			TextView text_coupon_info = (TextView) view
					.findViewById(R.id.text_coupon_info);
			TextView buy = (TextView) view.findViewById(R.id.arrow);
			ImageView iconQuan = (ImageView) view.findViewById(R.id.icon_quan);
			ImageView iconGroupon = (ImageView) view
					.findViewById(R.id.icon_groupon);
			iconGroupon.setVisibility(View.GONE);
			iconQuan.setVisibility(View.VISIBLE);
			buy.setText("购券");
			SaleInfo s = coupons[i];
			String name = s.getCouponName();
			String oldPrice = s.getCouponListPrice();
			String newPrice = s.getPrice();
			buy.setBackgroundResource(R.drawable.bg_btn_selector);
			Object tag = s;

			if (!Tools.isEmpty(s.getCouponDesc())) {
				text_coupon_info.setText(s.getCouponDesc());
				text_coupon_info.setVisibility(View.VISIBLE);
			} else {
				text_coupon_info.setVisibility(View.GONE);
			}

			if (!Tools.isEmpty(name)) {
				couponName.setText(name);
			}
			if (!Tools.isEmpty(oldPrice)) {
				tv_old_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				tv_old_price.setText(Html.fromHtml("<small>¥</small>"
						+ oldPrice));
			}
			if (!Tools.isEmpty(newPrice)) {
				tv_new_price
						.setText(Html
								.fromHtml("<font color=\"#f26500\"><small>¥</small><big>"
										+ newPrice + "</big></font>"));
			}
			view.setTag(tag);
			buy.setTag(tag);
			view.setOnClickListener(this);
			buy.setOnClickListener(this);
			mLayout.addView(view);
		}
		mLayout.requestLayout();
		mLayout.invalidate();
	}

	/**
	 * Lays the schedules out in rows of three. The row count is rounded up: for example, 7 items
	 * give 7/3 = 2 plus 1 for the remainder, so 3 rows. The two unused cells in the last row
	 * (indexes 7 and 8) get null and become invisible placeholders that keep the column widths
	 * even. The height is 80dp per row, but never less than minHeight.
	 */
	private void setupNotAvalableSchedule(MovieSchedule[] schedules) {
		text_closetimehint.setVisibility(View.GONE);
		mLayoutScheduleParent.removeAllViews();
		int lineCount = 0;
		if (schedules != null && schedules.length != 0) {
			int itemCount = schedules.length;
			int COLUMN_COUNT = 3;
			lineCount = itemCount / COLUMN_COUNT;
			if ((itemCount % COLUMN_COUNT) != 0) {
				lineCount += 1;
			}

			for (int i = 0; i < lineCount; i++) {
				LinearLayout lineParent = new LinearLayout(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						Tools.getPixelByDip(this, 80));
				params.leftMargin = params.rightMargin = Tools.getPixelByDip(this, 15);
				lineParent.setLayoutParams(params);
				lineParent.setGravity(Gravity.CENTER_VERTICAL);
				for (int j = 0; j < COLUMN_COUNT; j++) {
					int index = i * COLUMN_COUNT + j;
					MovieSchedule data = null;
					if (index >= 0 && index < itemCount) {
						data = schedules[index];
					}
					View v = setupOneNotAvailableSchedule(data);
					lineParent.addView(v);
				}
				mLayoutScheduleParent.addView(lineParent);
			}
		}
		int newHeight = Tools.getPixelByDip(this, 80) * lineCount;
		mLayoutScheduleParent.getLayoutParams().height = Math.max(minHeight,
				newHeight);
	}

	/**
	 * A null schedule still gets placeholder text and is only made INVISIBLE, so it takes up as
	 * much space as a real cell. The "NA" tag makes onClick show the not-supported alert.
	 */
	private View setupOneNotAvailableSchedule(MovieSchedule data) {
		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setGravity(Gravity.CENTER);
		parent.setBackgroundResource(R.drawable.bg_schedule_grey);
		TextView startTimeText = new TextView(this);
		TextView endTimeText = new TextView(this);
		if (data == null) {
			startTimeText.setText("00:00");
			endTimeText.setText("00:00结束");
			parent.setVisibility(View.INVISIBLE);
		} else {
			startTimeText.setText(data.getShowTime());
			if (data.getEndTime() == null) {
				endTimeText.setVisibility(View.GONE);
			} else {
				endTimeText.setText(data.getEndTime() + "结束");
			}
		}

		// The time text has to fit 18.75% of the screen width minus 6dp. For example, a 1080px
		// screen gives 202px minus 6dp. The end time is drawn 6sp smaller than the start time.
		int digitalWidth = (int) (0.1875f * getResources().getDisplayMetrics().widthPixels);
		caculateTextSize(60, startTimeText.getPaint(),
				digitalWidth - Tools.getPixelByDip(this, 6));
		startTimeText.setTextColor(0xffbababa);
		startTimeText.setSingleLine();
		endTimeText.setTextColor(0xffbababa);
		endTimeText.setSingleLine();
		startTimeText.setTextSize(mDigitalSize);
		endTimeText.setTextSize(mDigitalSize - 6);
		LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parentParams.weight = 1;
		parentParams.leftMargin = Tools.getPixelByDip(this, 3);
		parentParams.rightMargin = Tools.getPixelByDip(this, 3);
		parent.setLayoutParams(parentParams);
		LinearLayout.LayoutParams ptext = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parent.addView(startTimeText, ptext);
		parent.addView(endTimeText, ptext);
		parent.setOnClickListener(this);
		parent.setTag("NA");
		return parent;
	}

	/**
	 * Builds the reusable message dialog that onCinemalDetailResponse fills with the cinema's
	 * notice. It has no title and a transparent window background, and cannot be dismissed by
	 * tapping outside it.
	 */
	@SuppressLint("InflateParams")
	private void setUpDialog() {
		dialogHolder = new DialogHolder();
		dialogHolder.dialog = new Dialog(this);
		dialogHolder.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogHolder.dialog.setCancelable(true);
		dialogHolder.dialog.setCanceledOnTouchOutside(false);

		LinearLayout view = (LinearLayout) LayoutInflater.from(this).
				inflate(R.layout.widget_layout_order_commit, null);
		dialogHolder.dialog.setContentView(view);
		dialogHolder.dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(0x00000000));
		dialogHolder.button = (Button)view.findViewById(R.id.ok);
		dialogHolder.button.setOnClickListener(this);
		dialogHolder.hint = (TextView)view.findViewById(R.id.hint);
		// Calling setOnClickListener again replaces the activity listener set a few lines above,
		// so the OK button only dismisses the dialog.
		dialogHolder.button
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogHolder.dialog.dismiss();
					}
				});
	}

	/**
	 * Starts at startSize sp and recurses, subtracting 0.3sp each time, until the first glyph's
	 * height (getTextBounds covers only index 0 of "88") and the width of "88:88" are both under
	 * drawWidth. For example, starting from 60sp, a size that first fits at 42sp is reached after
	 * 60 steps. The result is stored in mDigitalSize rather than returned.
	 */
	private void caculateTextSize(float startSize, final Paint p,
			float drawWidth) {
		int pp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				startSize, getResources().getDisplayMetrics());
		p.setTextSize(pp);
		Rect rect = new Rect();
		p.getTextBounds("88", 0, 1, rect);
		float h = rect.height();
		float textWidth = p.measureText("88:88");
		if (h < drawWidth && textWidth < drawWidth) {
			this.mDigitalSize = startSize;
			AppLog.debug(this, ("the final text size is" + startSize + "sp"));
		} else {
			float nextStepSize = startSize - 0.3f;
			caculateTextSize(nextStepSize, p, drawWidth);
		}
	}

	/**
	 * Resets everything tied to the previous load. The three known dates are marked LOADING, the
	 * current movie is marked as not loaded, and the offer lists are set to null so the response
	 * supplies fresh ones. The callback clears loading and ends the pull-to-refresh animation
	 * before handling the response.
	 */
	private void loadCinema() {
		refreshTime = System.currentTimeMillis();
		loading = true;
		clear();
		isNewMovieLoading = true;
		isNewMovieError = false;
		final String cinemaId = mCurrentCinemaId;
		mCacheRecord.statusCache.put(todayDateOfRequest, Status.LOADING);
		mCacheRecord.statusCache.put(tomorrowDateOfRequest, Status.LOADING);
		mCacheRecord.statusCache.put(afterTomorrowDateOfRequest, Status.LOADING);
		if (Tools.isNotEmpty(mCurrentMovieId)) {
			scheduleStatusCache.put(mCurrentMovieId, false);
		}

		setAllMovieScheduleList(null);
		mCacheRecord.isFolderSetupReady = false;
		mCacheRecord.coupons = null;
		mCacheRecord.groups = null;
		GetScheduleInCinemaRequest request = new GetScheduleInCinemaRequest(
				cinemaId, "");
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				loading = false;
				mRefeshView.finishRefresh();
				onCinemalDetailResponse(response);
			}
		});
	}

	/**
	 * Handles all three cinema-level requests. On success it takes the server clock, the cinema
	 * and firstDate, picks the movie whose id matches mCurrentMovieId (or index 0 when there is no
	 * match), and sets the show type. Offer lists are only taken from the response when they are
	 * still empty. On failure the current date is marked NET_ERROR only when no movie id is known.
	 * Either way the method ends in refreshUI.
	 */
	private void onCinemalDetailResponse(NetworkResponse response) {
		hideLoading();
		isNewMovieLoading = false;
		isNewMovieError = false;
		scheduList = null;
		mCurrentResponse = null;
		firstDate = null;
		if (response.isSuccess()
				&& response instanceof GetScheduleInCinemaResponse) {
			GetScheduleInCinemaResponse detailResponse = (GetScheduleInCinemaResponse) response;
			mCurrentResponse = detailResponse;
			updateSystemTime(detailResponse.getSystemTime());
			mCurrentCinema = detailResponse.getCinema();
			firstDate = detailResponse.getFirstDate();
			if (mCurrentCinema != null) {
				mCurrentCinema.setLowPrice(PRICE);
				if (Tools.isNotEmpty(mCurrentCinema.getMsg()) && !errorShowed) {
					dialogHolder.hint.setText(mCurrentCinema.getMsg());
					dialogHolder.dialog.show();
					this.errorShowed = true;
				}
			}
			updateCinemaStatus();
			mCacheRecord.movies = detailResponse.getMovieList();
			refreshGalleryLayout();
			int indexMovie = 0;
			if (detailResponse.getMovieList() != null
					&& detailResponse.getMovieList().length != 0) {
				if (!Tools.isEmpty(mCurrentMovieId)) {
					for (int i = 0; i < detailResponse.getMovieList().length; i++) {
						if (detailResponse.getMovieList()[i] != null
								&& detailResponse.getMovieList()[i].getId() != null
								&& detailResponse.getMovieList()[i].getId()
								.equals(mCurrentMovieId)) {
							indexMovie = i;
							break;
						}
					}
				}
				mCurrentMovie = detailResponse.getMovieList()[indexMovie];
				mCurrentMovieId = mCurrentMovie.getId();
				refreshMovie();

				layoutMovieScroll.setupMovieScroll(detailResponse
						.getMovieList());
				layoutMovieScroll.postSetPosition(indexMovie);
				// The type depends on whether the cinema supports seat selection. A response
				// without movies falls through to SC_COUPON.
				if(mCurrentCinema != null && mCurrentCinema.isSeatSupport()) {
					mCurrentShowType = SCHEDULE_TYPE.SC_SEAT;
				} else {
					mCurrentShowType = SCHEDULE_TYPE.SC_SCHEDULE;
				}
			} else {
				mCurrentShowType = SCHEDULE_TYPE.SC_COUPON;
			}
			if (mCacheRecord.coupons == null || mCacheRecord.coupons.length == 0) {
				mCacheRecord.coupons = detailResponse.getCouponList();
			}
			if (mCacheRecord.groups == null || mCacheRecord.groups.length == 0) {
				mCacheRecord.groups = detailResponse.getGroupList();
			}
			refreshCoupons();
		} else {
			if (Tools.isEmpty(mCurrentMovieId)) {
				mCacheRecord.statusCache.put(mCacheRecord.currentSituation,
						Status.NET_ERROR);
			}
			isNewMovieError = true;
			mLoadingLayout.setVisibility(View.VISIBLE);
			showError(response, "");
		}
		refreshUI();
	}

	/**
	 * Handles the response of every schedule request variant by casting it to
	 * ScheduleByMovieResponse. A successful response without a ticket list marks the current date
	 * NONE. A cancelled response, caused by a newer request replacing it, is neither treated as an
	 * error nor ends the loading state on screen.
	 */
	private void onScheduleResponse(NetworkResponse response) {
		if (response != null && response.isCancelled()) {
			return;
		}
		scheduList = null;
		firstDate = null;
		isNewSheduleError = false;
		isNewScheduleLoading = false;
		hideLoading();
		if (response != null && response.isSuccess()) {
			GetScheduleByMovieRequest.ScheduleByMovieResponse scheduleResponse = (GetScheduleByMovieRequest.ScheduleByMovieResponse) response;
			updateSystemTime(scheduleResponse.getSystemTime());
			firstDate = scheduleResponse.getFirstDate();
			if (scheduleResponse.getTicketUnitList() != null) {
				setSchedule(scheduleResponse.getTicketUnitList());
				scheduleStatusCache.put(mCurrentMovie.getId(), true);
			} else {
				mCacheRecord.statusCache.put(mCacheRecord.currentSituation,
						Status.NONE);
			}

		} else if (response == null || !response.isCancelled()) {
			isNewSheduleError = true;
			mCacheRecord.statusCache.put(mCacheRecord.currentSituation,
					Status.NET_ERROR);
		}
		refreshUI();
	}

	/**
	 * A still-running schedule request is cancelled before the new one starts. Calling refreshUI
	 * straight away shows the loading state, because isNewScheduleLoading is already true.
	 */
	private void loadScheduleByMovie(final String movieId) {
		refreshTime = System.currentTimeMillis();
		if (lastRequest != null && lastRequest.isRunning()) {
			lastRequest.cancel(true);
		}
		clear();
		final String cinemaId = mCurrentCinemaId;
		isNewScheduleLoading = true;
		GetScheduleByMovieRequest request = new GetScheduleByMovieRequest(
				cinemaId, movieId);
		lastRequest = request;
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				onScheduleResponse(response);
			}
		});
		refreshUI();
	}

	/**
	 * Rebuilds the list of dates and caches each unit under its showDate key. Units without a date
	 * are skipped. The first unit's date becomes current, unless all its showings are over
	 * (isHaveTicket 0), in which case firstDate is used. For example, units [today with 0,
	 * tomorrow with 1] and firstDate equal to tomorrow select tomorrow.
	 */
	private void setSchedule(DateMovieListUnit[] s) {
		totalDays.clear();
		if (s != null && s.length > 0) {
			scheduList = s;
			for (int i = 0; i < s.length; i++) {
				DateMovieListUnit unit = s[i];
				if (Tools.isNotEmpty(unit.getShowDate())) {
					totalDays.add(unit.getShowDate());
					mCacheRecord.setData(unit.getShowDate(), unit);
				}
			}
			mCacheRecord.currentSituation = s[0].getShowDate();
			DateMovieListUnit data = mCacheRecord.getCurrentData();
			if (data.getIsHaveTicket() == 0 && Tools.isNotEmpty(firstDate)) {
				mCacheRecord.currentSituation = firstDate;
			}
			setupDateTab();
		} else {
			mCacheRecord.statusCache.put(mCacheRecord.currentSituation,
					Status.NONE);
		}
	}

	/**
	 * Turns a yyyyMMdd key into a label. The three precomputed days get a relative word plus
	 * MM/dd. Any other date gets a weekday plus MM/dd in Chinese-locale formatting. If parsing
	 * fails, the key itself is returned, and an empty input gives "".
	 */
	private String getShowDate(String oldText) {
		if (Tools.isEmpty(oldText))
			return "";
		String ret = oldText;
		if (todayDateOfRequest.equals(oldText)) {
			ret = "今天" + " " + todayDateOfView;
		} else if (tomorrowDateOfRequest.equals(oldText)) {
			ret = "明天" + " " + tomorrowDateOfView;
		} else if (afterTomorrowDateOfRequest.equals(oldText)) {
			ret = "后天" + " " + afterTomorrowDateOfView;
		} else {
			SimpleDateFormat mSdfOfRequest = new SimpleDateFormat("yyyyMMdd",
					Locale.CHINA);
			SimpleDateFormat mSdfOfView = new SimpleDateFormat("EE MM/dd",
					Locale.CHINA);
			Date date;
			try {
				date = mSdfOfRequest.parse(oldText);
				ret = mSdfOfView.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Holds the date keys in server order. mDateTabList maps each key to its tab view, so onClick
	 * can restyle all the tabs.
	 */
	private ArrayList<String> totalDays = new ArrayList<String>();
	private Hashtable<String, TextView> mDateTabList = new Hashtable<String, TextView>();

	/**
	 * Creates one 50dp tab per date and highlights the one that matches currentSituation. Each tab
	 * is tagged with its key, which is how onClick recognises a date tap.
	 */
	private void setupDateTab() {
		mDateTabList.clear();
		layoutTabHost.removeAllViews();
		if (totalDays != null && totalDays.size() > 0) {
			int height = Tools.getPixelByDip(this, 50);
			for (int i = 0; i < totalDays.size(); i++) {
				String oldText = totalDays.get(i);
				TextView tv = new TextView(this);
				mDateTabList.put(oldText, tv);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, height);
				params.gravity = Gravity.CENTER_VERTICAL;
				if (mCacheRecord.currentSituation != null
						&& mCacheRecord.currentSituation.equals(oldText)) {
					tv.setBackgroundResource(R.drawable.bg_date_select);
					tv.setTextColor(getResources().getColor(
							R.color.color_v2_text_black));
				} else {
					tv.setBackgroundResource(R.drawable.bg_date_unselect);
					tv.setTextColor(getResources().getColor(
							R.color.color_v2_text_grey));
				}
				tv.setTag(oldText);
				String ret = getShowDate(oldText);
				tv.setText(ret);
				tv.setSingleLine(true);
				tv.setPadding(Tools.getPixelByDip(this, 15), 0, Tools.getPixelByDip(this, 15), 0);
				tv.setGravity(Gravity.CENTER);
				layoutTabHost.addView(tv, params);
				tv.setOnClickListener(this);
			}
			layoutTabs.setVisibility(View.VISIBLE);
			layoutHint.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The first onResume arrives straight after onCreate has already started a load, so only later
	 * resumes are considered for a refresh.
	 */
	boolean isFirst = true;
	private DateMovieListUnit[] scheduList;
	SimpleDateFormat dataBig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	SimpleDateFormat sdfOfView = new SimpleDateFormat("HH:mm", Locale.CHINA);

	/**
	 * Saves the server time and the offset between the server and the device clock. For example, a
	 * server 5 seconds ahead gives a shift of 5000 ms. Empty strings and parse results of zero or
	 * less are ignored.
	 */
	private void updateSystemTime(String systemTime) {
		if (!Tools.isEmpty(systemTime)) {
			long currentSystemTime = TimeUtils.parseSystemTime(systemTime);
			if (currentSystemTime > 0) {
				AppContext.getInstance().setCurrentSystemTime(
						currentSystemTime);
				AppContext.getInstance().setShiftMillis(currentSystemTime
						- System.currentTimeMillis());

			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == btnRefresh) {
			// A movie-level error reloads the whole cinema, while a schedule error reloads only
			// the current movie's schedule.
			if (this.isNewMovieError) {
				showLoading();
				loadCinemaDetail();
			} else if (this.isNewSheduleError && mCurrentMovie != null) {
				loadSchedule();
			}
		} else if (view == layoutCinemaInfo) {
			Intent intent = new Intent(this, CinemaDetailInfoActivity.class);
			if (mCurrentResponse != null) {
				String json = JsonSerializer.getInstance().serialize(
						mCurrentResponse.getCinema());
				if (json != null) {
					intent.putExtra("data", json);
				}
				String serviceListJson = JsonSerializer.getInstance().serialize(
						mCurrentResponse.getDetailList());
				if (serviceListJson != null) {
					intent.putExtra("servieList", serviceListJson);
				}
			}
			startActivity(intent);
		} else if (view == text_movieDetail && mCurrentMovie != null) {
			Intent intent = new Intent(this, MovieDetailActivity.class);
			intent.putExtra("mMovieId", mCurrentMovie.getId());
			intent.putExtra("needReLoad", true);
			intent.putExtra("isFromCinemaDetail", true);
			startActivity(intent);
			AppContext.getInstance().getEventWatcher()
					.addEvent("cinema_movie_detail");

		} else if (view == layout_cgs) {
			boolean hasCoupon = (mCacheRecord.coupons != null && mCacheRecord.coupons.length > 0)
					|| (mCacheRecord.groups != null && mCacheRecord.groups.length > 0);
			if (hasCoupon) {
				// When refreshCoupons left a single item as the tag, the tap is passed on as a
				// click on coupon_buy, which carries the same item and is handled by the tag-based
				// branch below. With no tag, every offer is listed in a dialog.
				Object tag = view.getTag();
				if (tag == null) {
					SaleInfo[] coupons = mCacheRecord.coupons;
					GroupBuyListItem[] groups = mCacheRecord.groups;
					LinearLayout l = new LinearLayout(this);
					l.setOrientation(LinearLayout.VERTICAL);
					setupCouponOrGroupList(l, coupons, groups, true);
					currentDialog = MMAlert.showAlert(this, "详情", l,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {

								}
							}, null);
				} else {
					onClick(coupon_buy);
				}
			}

		} else if (view == rightImage) {
            // Without a login, the login screen opens and doFavor runs from onActivityResult.
            if (!AppContext.getInstance().getUserInfo().getLoginStatus()) {
                Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("is_only_login", true);
				startActivityForResult(intent, REQUEST_LOGIN_FOR_FAVOR);
            } else {
                doFavor();
            }
		} else if(view == btn_jump) {
			// Finds the tab whose tag equals firstDate and reuses the tab-click path. Nothing
			// happens if no tab matches.
			final int count = layoutTabHost.getChildCount();
			MobileAnalysis.getInstance().addEvent("po", "schedule_jump");
			for (int i = 0; i < count; i++) {
				TextView tv = (TextView) layoutTabHost.getChildAt(i);
				if (tv.getTag().equals(firstDate)) {
					this.onClick(tv);
					return;
				}
			}

		} else {
			Object tag = view.getTag();
			if (tag != null && tag instanceof MovieSchedule) {
				MovieSchedule data = (MovieSchedule) tag;
				int showStatus = data.getShowStatus();
				// A showing is bookable only when status is 1 and showStatus is 2. showStatus 0 or
				// 1 means it has already started, and any other value means online booking has
				// stopped. This mirrors the button states set in getScheduleView.
				if (data.getStatus() == 1 && showStatus == 2)
					jumpToSeatPage(data);
				else {
					if (showStatus == 0 || showStatus == 1) {
						AlertMessage.show(this, "该场次已放映,请柜台购票");
					} else {
						AlertMessage.show(this, "该场次已停止在线选座，请柜台购票");
					}
				}
			} else if (tag != null && tag instanceof SaleInfo) {
				SaleInfo data = (SaleInfo) tag;
				mCurrentCoupon = data;
				// A coupon needs a login before ordering. The item is kept in mCurrentCoupon so
				// the order can continue after login. A group buy opens its detail page straight
				// away.
				if (!AppContext.getInstance().getUserInfo().getLoginStatus()) {
					Intent i = new Intent(this, LoginActivity.class);
					i.putExtra("is_only_login", true);
					startActivityForResult(i, REQUEST_LOGIN_FOR_COUPON);
				} else {
					jumpToCouponPage(data);
				}
			} else if (tag != null && tag instanceof GroupBuyListItem) {
				GroupBuyListItem data = (GroupBuyListItem) tag;
				mCurrentCoupon = data;
				jumpToGroupPage(data);
			}

			// Any other string tag is a date key from a tab. That date becomes the current one,
			// the tabs are restyled, and the panel is redrawn.
			if (tag != null && tag instanceof String && !tag.equals("NA")) {

				String newSelected = (String) tag;
				for (int i = 0; i < totalDays.size(); i++) {
					String key = totalDays.get(i);
					TextView tv = null;
					if (mDateTabList.containsKey(key)) {
						tv = mDateTabList.get(key);
					}
					if (tv != null) {
						if (newSelected.equals(key)) {
							tv.setBackgroundResource(R.drawable.bg_date_select);
							tv.setTextColor(getResources().getColor(R.color.color_v2_text_black));
							mCacheRecord.currentSituation = key;
							//把选中的滚动到可见区域
							int x = scroll_tab_host.getScrollX();
							int rightX = tv.getRight();
							int leftX = tv.getLeft();

							// Scrolls the selected tab fully into view. For example, with scroll x
							// = 0, a tab right edge at 1200 and a screen width of 1080, the strip
							// scrolls right by 120. A tab starting left of x scrolls back by leftX
							// - x.
							if(leftX < x) {
								scroll_tab_host.smoothScrollBy(leftX - x, 0);
							} else if(rightX - x > getResources().getDisplayMetrics().widthPixels) {
								scroll_tab_host.smoothScrollBy(rightX - x - getResources().getDisplayMetrics().widthPixels, 0);
							}

						} else {
							tv.setBackgroundResource(R.drawable.bg_date_unselect);
							tv.setTextColor(getResources().getColor(
									R.color.color_v2_text_grey));
						}
					}
				}
				refreshUI();
			}

			if (tag != null && tag.equals("NA")) {
				AlertMessage.show(this, "该场次暂不支持在线选座");
			}
		}
	}

	/**
	 * Looks for the cinema's id in the global favourites list. The loaded cinema's id is used
	 * first, and the intent's id when the cinema is not loaded yet. An empty list, or no id, gives
	 * false.
	 */
	private boolean hasFavor() {
		ArrayList<Cinema> cinemaList = AppContext.getInstance()
				.getMyFavorCinemaList();
		boolean containsCinema = false;
		if (cinemaList != null && cinemaList.size() > 0) {
			String id = null;
			if (mCurrentCinema != null) {
				id = mCurrentCinema.getId();
			} else {
				if (mCurrentCinemaId != null) {
					id = mCurrentCinemaId;
				}
			}
			if (!Tools.isEmpty(id)) {
				for (int i = 0; i < cinemaList.size(); i++) {
					Cinema cinema = cinemaList.get(i);
					if (id.equals(cinema.getId())) {
						containsCinema = true;
						break;
					}
				}
			}
		}

		return containsCinema;
	}

	/**
	 * The favourite icon is refreshed on every resume, because favourites can change on other
	 * screens. After the first resume, data is reloaded only when at least 15 minutes (900000 ms)
	 * have passed since the last request started.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mCurrentCinema == null) {
			rightImage.setVisibility(View.GONE);
		} else {
			rightImage.setVisibility(View.VISIBLE);
			boolean contained = hasFavor();
			if (contained) {
				rightImage.setImageResource(R.drawable.icon_favor_already);
			} else {
				rightImage.setImageResource(R.drawable.icon_favor);
			}
		}


		if (isFirst == false) {
			long currentTime = System.currentTimeMillis();
			final long FIFTEEN_MINS = 15 * 60 * 1000;
			long shiftMinisFromLastRefresh = currentTime - refreshTime;
			if (shiftMinisFromLastRefresh < FIFTEEN_MINS) {
				return;
			}
			refreshData();
		}
		if(isFirst) {
			isFirst = false;
		}
	}

	/**
	 * Reloads the whole cinema when it never loaded, otherwise only the current movie's schedule.
	 * Nothing is reloaded when neither is known.
	 */
	private void refreshData() {
		if (mCurrentCinema == null) {
			loadCinemaDetail();
		} else if(mCurrentMovie != null){
			loadSchedule();
		}
	}

    /**
     * Adds or removes the favourite depending on the current state. The button is disabled until
     * the response arrives, which stops repeated taps. On success it updates the user's id list
     * and the global favourites list, then broadcasts "cinema_favor_changed" with the cinema id
     * and a remove flag for other screens.
     */
    public void doFavor() {
        final boolean contained = hasFavor();
        boolean addAction = !contained;
        final ImageView button = rightImage;
        button.setEnabled(false);
        if (addAction) {
			MobileAnalysis.getInstance().addEvent("po", "cinema_collect");
            AddFavorCinemaRequest request = new AddFavorCinemaRequest(
                    mCurrentCinemaId);
            request.StartRequest(new RequestCallback() {

                @Override
                public void onRequestComplete(NetworkResponse response) {
                    button.setEnabled(true);
                    if (response != null && response.isSuccess()) {
                        AddFavorCinemaRequest.FavorResponse r = (AddFavorCinemaRequest.FavorResponse) response;
						UserInfo info = AppContext.getInstance().getUserInfo();
						if(info != null) {
							info.setOffen_cinema_ids(r.getOffen_cinema_ids());
						}

                        rightImage
                                .setImageResource(R.drawable.icon_favor_already);
                        AlertMessage.show(CinemaDetailV2Activity.this,
                                "已添加为收藏影院", true);

                        ArrayList<Cinema> list = AppContext.getInstance()
                                .getMyFavorCinemaList();
                        if (list != null && mCurrentCinema != null) {
                            list.add(mCurrentCinema);
                        }
                        Intent intent = new Intent("cinema_favor_changed");
                        intent.putExtra("cinemaId", mCurrentCinemaId);
                        intent.putExtra("remove", false);
                        sendBroadcast(intent);
                    } else {
                        showError(response, "添加收藏失败");
                    }
                }
            });
        } else {
            CancelFavorCinemaRequest request = new CancelFavorCinemaRequest(
                    mCurrentCinemaId);
            request.StartRequest(new RequestCallback() {

                @Override
                public void onRequestComplete(NetworkResponse response) {
                    button.setEnabled(true);
                    if (response != null && response.isSuccess()) {
						// The cancel response is read through the same FavorResponse type as the
						// add response to get the updated id list.
						AddFavorCinemaRequest.FavorResponse r = (AddFavorCinemaRequest.FavorResponse) response;
						UserInfo info = AppContext.getInstance().getUserInfo();
						if(info != null) {
							info.setOffen_cinema_ids(r.getOffen_cinema_ids());
						}

                        rightImage.setImageResource(R.drawable.icon_favor);
                        AlertMessage.show(CinemaDetailV2Activity.this,
                                "已取消收藏影院", true);

                        ArrayList<Cinema> list = AppContext.getInstance()
                                .getMyFavorCinemaList();
                        if (list != null) {
                            Cinema item = null;
                            for (int i = 0; i < list.size(); i++) {
                                Cinema test = list.get(i);
                                if (test != null
                                        && test.getId() != null
                                        && test.getId().equals(
                                        mCurrentCinemaId)) {
                                    item = test;
                                    break;
                                }
                            }
                            if (item != null)
                                list.remove(item);
                        }
                        Intent intent = new Intent("cinema_favor_changed");
                        intent.putExtra("cinemaId", mCurrentCinemaId);
                        intent.putExtra("remove", true);
                        sendBroadcast(intent);
                    } else {
                        showError(response, "取消失败");
                    }
                }
            });
        }
    }

	/**
	 * Status codes used as statusCache values: OK is 1000, NET_ERROR 1001, LOADING 1002 and NONE
	 * 1003. getDesc gives the panel text, or null for OK and for unknown codes.
	 */
	public static class Status {
		public static final int NONE = 1003;
		public static final int LOADING = 1002;
		public static final int NET_ERROR = LOADING - 1;
		public static final int OK = LOADING - 2;
		public int status;
		public String statusDesc;

		public Status(int s) {
			status = s;
		}

		public static String getDesc(int status) {
			String msg = null;
			switch (status) {
				case Status.OK:
					break;
				case Status.NET_ERROR:
					msg = "网络不给力哦，请检查网络后刷新";
					break;
				case Status.LOADING:
					msg = "正在加载数据...";
					break;
				case Status.NONE:
					msg = "抱歉，暂时没有相应的数据";
					break;
			}
			return msg;
		}
	}

	/**
	 * Per-cinema cache shared by the request handlers and refreshUI. Both maps are keyed by the
	 * yyyyMMdd date key: ramCache holds the schedule unit for a date, and statusCache holds its
	 * Status code. currentSituation is the selected date.
	 */
	private class CacheRecord {
		public MovieListItem[] movies;
		public SaleInfo[] coupons;
		public GroupBuyListItem[] groups;
		public Hashtable<String, DateMovieListUnit> ramCache = new Hashtable<String, DateMovieListUnit>();
		public Hashtable<String, Integer> statusCache = new Hashtable<String, Integer>();
		public boolean isFolderSetupReady = false;
		public String currentSituation = todayDateOfRequest;

		/**
		 * A null unit marks the date NONE and any other unit marks it OK, so refreshUI can decide
		 * the panel from the status alone.
		 */
		public void setData(String key, DateMovieListUnit data) {
			if (data == null) {
				statusCache.put(key, Status.NONE);
			} else {
				statusCache.put(key, Status.OK);
			}
			ramCache.put(key, data);
		}

		public DateMovieListUnit getCurrentData() {
			DateMovieListUnit result = null;
			if (currentSituation != null && ramCache.containsKey(currentSituation)) {
				result = ramCache.get(currentSituation);
			}
			return result;
		}

	}

	/**
	 * True while a cinema-level request is in flight. It makes pull-to-refresh and the seat-page
	 * result skip starting a second load.
	 */
	private boolean loading = false;
	/**
	 * Lower bound in pixels for the schedule area's height. It is kept by layoutListener and
	 * applied each time rows are rebuilt.
	 */
	private int minHeight = 0;

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (currentDialog != null)
				currentDialog.dismiss();
		} catch (Exception ex) {

		}

	}

	/**
	 * Writes the current cinema's name and id into the SaleInfo before serializing it for the
	 * order screen. Nothing happens while the cinema is not loaded.
	 */
	public void jumpToCouponPage(SaleInfo data) {
		if (mCurrentCinema != null) {
			data.setCinemaName(mCurrentCinema.getName());
			data.setCinemaId(mCurrentCinema.getId());
			String json = JsonSerializer.getInstance().serialize(data);
			Intent intent = new Intent(this, OrderEditActivity.class);
			intent.putExtra("order_type", Order.TYPE_COUPON);
			intent.putExtra("data", json);
			startActivity(intent);
		}
	}

	/**
	 * Only the group-buy id is passed to the detail screen.
	 */
	public void jumpToGroupPage(GroupBuyListItem data) {
		GetGrouponListRequest.TopicItem item = new GetGrouponListRequest.TopicItem();
		item.setId(data.getId());
		item.setTitle(data.getTitleClient());
		Intent intent = new Intent(this, GroupBuyDetailActivity.class);
		intent.putExtra("id", data.getId());
		startActivity(intent);
	}

	/**
	 * A showing with a URL opens in the web view, with the URL passed as the intent action.
	 * Otherwise the native seat screen receives the showing, the cinema, the movie title, any
	 * coupon ids, the full date schedule and the current date key. It is started for REQUEST_SEAT,
	 * so a result of 400 can trigger a reload.
	 */
	public void jumpToSeatPage(MovieSchedule mSchedule) {
		if (mSchedule != null) {
			String url = mSchedule.getUrl();
			if (!Tools.isEmpty(url)) {
				Intent intent = new Intent(this, SubTabWebViewActivity.class);
				intent.setAction(url);
				intent.putExtra("title", "选择座位");
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, SelectSeatActivity.class);
				intent.putExtra("MovieSchedule",
						JsonSerializer.getInstance().serialize(mSchedule));
				intent.putExtra("Cinema",
						JsonSerializer.getInstance().serialize(mCurrentCinema));
				intent.putExtra("title", mCurrentMovie.getName());
				if (isCoupon()) {
					intent.putExtra("groupBuyId", groupBuyId);
				}
				if (groupCode != null) {
					intent.putExtra("groupCode", groupCode);
				}
				if (scheduList != null) {
					intent.putExtra("Schedule",
							JsonSerializer.getInstance().serialize(scheduList));
				}
				intent.putExtra("isNeedOritation", true);
				intent.putExtra("date", mCacheRecord.currentSituation);
				if(isCouponFilter()) {
					String pick = JsonSerializer.getInstance().serialize(couponRange);
					intent.putExtra("couponFilter", pick);
				}
				startActivityForResult(intent, REQUEST_SEAT);
			}
			AppContext.getInstance().getEventWatcher()
					.addEvent("click_count", "影院排期（选场次）");
		}
	}

	/**
	 * SC_SEAT is used for cinemas with seat support, SC_SCHEDULE for cinemas with movies but no
	 * seat support, and SC_COUPON when the cinema response had no movies.
	 */
	enum SCHEDULE_TYPE {SC_SEAT, SC_COUPON, SC_SCHEDULE}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		switch (requestCode) {
			case REQUEST_LOGIN_FOR_COUPON:
				// The coupon flow resumes only when the login screen returns the same code (1000)
				// as its result. The stored item is then cleared.
				if (mCurrentCoupon != null && resultCode == REQUEST_LOGIN_FOR_COUPON) {
					if (mCurrentCoupon instanceof SaleInfo)
						jumpToCouponPage((SaleInfo) mCurrentCoupon);
					else if (mCurrentCoupon instanceof GroupBuyListItem)
						jumpToGroupPage((GroupBuyListItem) mCurrentCoupon);
					mCurrentCoupon = null;
				}
				break;
			case REQUEST_LOGIN_FOR_FAVOR:
                // doFavor runs only when the user is logged in after returning.
                if (AppContext.getInstance().getUserInfo().getLoginStatus()) {
                    doFavor();
                }
                break;
			case REQUEST_SEAT:
				if(resultCode == 400 && !loading) {
					loadCinemaDetail();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Same steps as loadCinema, but the request is scoped by groupBuyId. The offer lists are not
	 * reset, so lists from an earlier load are kept by the response handler.
	 */
	private void loadCouponCinema() {
		refreshTime = System.currentTimeMillis();
		loading = true;
		clear();
		isNewMovieLoading = true;
		isNewMovieError = false;
		final String cinemaId = mCurrentCinemaId;
		mCacheRecord.statusCache.put(todayDateOfRequest, Status.LOADING);
		mCacheRecord.statusCache.put(tomorrowDateOfRequest, Status.LOADING);
		mCacheRecord.statusCache.put(afterTomorrowDateOfRequest, Status.LOADING);
		if (Tools.isNotEmpty(mCurrentMovieId)) {
			scheduleStatusCache.put(mCurrentMovieId, false);
		}

		setAllMovieScheduleList(null);
		mCacheRecord.isFolderSetupReady = false;
		CouponScheduleRequest request = new CouponScheduleRequest(
				cinemaId, groupBuyId);
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				loading = false;
				mRefeshView.finishRefresh();
				onCinemalDetailResponse(response);
			}
		});
	}


	/**
	 * Same steps as loadCinema, but the request carries the coupon range: group-buy id, coupon id,
	 * start time and invalid time. The offer lists are kept as they are.
	 */
	private void loadCinemaWithCouponFilter() {
		refreshTime = System.currentTimeMillis();
		loading = true;
		clear();
		isNewMovieLoading = true;
		isNewMovieError = false;
		final String cinemaId = mCurrentCinemaId;
		mCacheRecord.statusCache.put(todayDateOfRequest, Status.LOADING);
		mCacheRecord.statusCache.put(tomorrowDateOfRequest, Status.LOADING);
		mCacheRecord.statusCache.put(afterTomorrowDateOfRequest, Status.LOADING);
		if (Tools.isNotEmpty(mCurrentMovieId)) {
			scheduleStatusCache.put(mCurrentMovieId, false);
		}

		setAllMovieScheduleList(null);
		mCacheRecord.isFolderSetupReady = false;
		CouponRangeCinemaRequest request = new CouponRangeCinemaRequest(
				couponRange.getGroupBuyId(), cinemaId, couponRange.getCouponId(),
				couponRange.getStartTime(), couponRange.getInvalidTime());
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				loading = false;
				mRefeshView.finishRefresh();
				onCinemalDetailResponse(response);
			}
		});
	}

	/**
	 * Group-buy variant of loadScheduleByMovie. It follows the same cancel, clear and loading
	 * steps.
	 */
	private void loadScheduleByMovieWithCoupon(final String movieId) {
		refreshTime = System.currentTimeMillis();
		if (lastRequest != null && lastRequest.isRunning()) {
			lastRequest.cancel(true);
		}
		clear();
		isNewScheduleLoading = true;
		final String cinemaId = mCurrentCinemaId;
		CouponTicketRequest request = new CouponTicketRequest(
				cinemaId, groupBuyId, movieId);
		lastRequest = request;
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				onScheduleResponse(response);
			}
		});
		refreshUI();
	}


	/**
	 * Coupon-range variant of loadScheduleByMovie. It sends the range fields together with the
	 * movie id.
	 */
	private void loadScheduleByMovieWithCouponFilter(final String movieId) {
		refreshTime = System.currentTimeMillis();
		if (lastRequest != null && lastRequest.isRunning()) {
			lastRequest.cancel(true);
		}
		clear();
		isNewScheduleLoading = true;
		final String cinemaId = mCurrentCinemaId;
		CouponRangeTicketRequest request = new CouponRangeTicketRequest(
				couponRange.getGroupBuyId(), cinemaId, movieId,
				couponRange.getCouponId(), couponRange.getStartTime(),
				couponRange.getInvalidTime());
		lastRequest = request;
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				onScheduleResponse(response);
			}
		});
		refreshUI();
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// While a load is already running the pull is ignored, but finishRefresh still has to run
		// so the indicator does not keep spinning.
		if (!loading) {
			loadCinemaDetail();
		} else {
			mRefeshView.finishRefresh();
		}
	}

	/**
	 * Backing list for getScheduleView, which reads its rows from here by index.
	 */
	private ArrayList<MovieSchedule> mMovieScheduleList = new ArrayList<MovieSchedule>();

	/**
	 * Rebuilds the bookable rows, where null or empty clears them, and counts the rows flagged as
	 * tomorrow. tomorrowFlag is reset first so only the first tomorrow row shows its divider.
	 * Height is 60dp per row plus a 20dp spacer, plus 30dp if any row is tomorrow. For example, 5
	 * rows at density 2 give 600 + 40 + 60 = 700px, but never less than minHeight.
	 */
	private void setAllMovieScheduleList(MovieSchedule[] scheduleArray) {
		int tomorrowItemCount = 0;
		if (scheduleArray != null && scheduleArray.length > 0) {
			mMovieScheduleList.clear();
			for (MovieSchedule schedules : scheduleArray) {
				mMovieScheduleList.add(schedules);
				if (schedules.getIsTomorrow() == 1) {
					tomorrowItemCount++;
				}
			}
		} else {
			mMovieScheduleList.clear();
		}

		mLayoutScheduleParent.removeAllViews();
		tomorrowFlag = false;
		for (int i = 0; i < mMovieScheduleList.size(); i++) {
			View v = getScheduleView(i);
			mLayoutScheduleParent.addView(v);
		}

		View bottomSpace = new View(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				Tools.getPixelByDip(this, 20));
		mLayoutScheduleParent.addView(bottomSpace, params);

		// SCROLL HEIGHT
		int newHeight = Tools.getPixelByDip(this, 60)
				* mMovieScheduleList.size()
				+ Tools.getPixelByDip(this, 20);
		if (tomorrowItemCount > 0) {
			newHeight += Tools.getPixelByDip(this, 30);
		}
		mLayoutScheduleParent.getLayoutParams().height = Math.max(minHeight,
				newHeight);
	}

	/**
	 * Set by getScheduleView once the first tomorrow row has shown its divider, so later tomorrow
	 * rows skip it.
	 */
	boolean tomorrowFlag = false;

	private static class Holder {
		public ImageView tvSeatAvailable;
		public TextView tvShowTime;
		public TextView tvCloseTime;
		public TextView tvLanguage;
		public TextView tvListPrice;
		public TextView tvPrice;
		public TextView tvDimensional;
		public LinearLayout price_layout;
		public Button btn_select_seat;
		public RelativeLayout ly_tomorrow;
		public View bg;

	}

	/**
	 * Inflates a new row every time, without recycling. The badge shows seat-occupy before
	 * discount. Language and dimension are joined directly when together they have at most 4
	 * characters, for example a two-character language plus "3D", and otherwise a separator string
	 * goes between them. The row and its button both carry the schedule as their tag, so onClick
	 * can route the tap.
	 */
	@SuppressLint("InflateParams")
	private View getScheduleView(int position) {
		Holder viewHolder = new Holder();
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.adapter_movies_schedule2, null);
		viewHolder.tvSeatAvailable = (ImageView) convertView
				.findViewById(R.id.tv_seat);
		viewHolder.tvShowTime = (TextView) convertView
				.findViewById(R.id.tv_start_time);
		viewHolder.tvCloseTime = (TextView) convertView
				.findViewById(R.id.tv_end_time);
		viewHolder.tvLanguage = (TextView) convertView
				.findViewById(R.id.tv_english);
		viewHolder.tvListPrice = (TextView) convertView
				.findViewById(R.id.tv_old_price);
		viewHolder.tvPrice = (TextView) convertView
				.findViewById(R.id.tv_new_price);
		viewHolder.tvDimensional = (TextView) convertView
				.findViewById(R.id.tv_dimenson);
		viewHolder.price_layout = (LinearLayout) convertView
				.findViewById(R.id.price_layout);
		viewHolder.btn_select_seat = (Button) convertView
				.findViewById(R.id.btn_select_seat);
		viewHolder.ly_tomorrow = (RelativeLayout) convertView
				.findViewById(R.id.layout_tomorrow);
		viewHolder.bg = convertView.findViewById(R.id.cinema_info_layout);
		convertView.setTag(viewHolder);

		MovieSchedule schedules = mMovieScheduleList.get(position);
		if (schedules != null) {
			if (!Tools.isEmpty(schedules.getShowTime())) {
				viewHolder.tvShowTime.setText(schedules.getShowTime());
			}
			if (!Tools.isEmpty(schedules.getEndTime())) {
				viewHolder.tvCloseTime.setText(schedules.getEndTime() + "结束");
			}
			if (schedules.getIsSeatOccupy() == 1) {
				viewHolder.tvSeatAvailable
						.setImageResource(R.drawable.icon_type_multi_seat);
				viewHolder.tvSeatAvailable.setVisibility(View.VISIBLE);
			} else if (schedules.getIsDiscount() == 1) {
				viewHolder.tvSeatAvailable.setVisibility(View.VISIBLE);
				viewHolder.tvSeatAvailable
						.setImageResource(R.drawable.icon_tejia);
			} else {
				viewHolder.tvSeatAvailable.setVisibility(View.GONE);
			}

			viewHolder.tvDimensional.setText(schedules.getHallName());
			String str = schedules.getLanguage() + schedules.getDimensional();
			if (str.length() <= 4) {
				viewHolder.tvLanguage.setText(schedules.getLanguage()
						+ schedules.getDimensional());
			} else {
				viewHolder.tvLanguage.setText(schedules.getLanguage()
						+ getResources().getString(R.string.line)
						+ schedules.getDimensional());
			}

			viewHolder.tvPrice.setText(Html.fromHtml("<small>¥</small>"
					+ schedules.getPrice()));
			viewHolder.bg.setOnClickListener(this);
			viewHolder.bg.setTag(schedules);
			viewHolder.btn_select_seat.setTextColor(getResources().getColor(
					R.color.white));
			viewHolder.btn_select_seat.setText("选座");
			viewHolder.btn_select_seat.setTag(schedules);
			viewHolder.btn_select_seat.setOnClickListener(this);
			// Status 1 with showStatus 2 is the only state with the active button background. In
			// every other state the button looks disabled, but it stays clickable, so onClick can
			// explain why booking is not possible.
			if (schedules.getStatus() == 1) {
				int showStatus = schedules.getShowStatus();
				if (showStatus == 2) {
					viewHolder.btn_select_seat
							.setBackgroundResource(R.drawable.bg_btn_selector);
				} else {
					viewHolder.btn_select_seat.setBackgroundColor(getResources()
							.getColor(R.color.color_v2_disable));
					if (showStatus == 0 || showStatus == 1) {
						viewHolder.btn_select_seat.setText("已放映");
					} else {
						viewHolder.btn_select_seat.setText("选座停止");
					}
				}
			} else {
				int showStatus = schedules.getShowStatus();
				if (showStatus == 0 || showStatus == 1) {
					viewHolder.btn_select_seat.setText("已放映");
				} else {
					viewHolder.btn_select_seat.setText("选座停止");
				}

				viewHolder.btn_select_seat.setBackgroundColor(getResources()
						.getColor(R.color.color_v2_disable));
			}

			viewHolder.tvListPrice.setVisibility(View.VISIBLE);
			viewHolder.tvPrice.setVisibility(View.VISIBLE);
			viewHolder.tvListPrice.setText(Html.fromHtml("<small>¥</small>"
					+ schedules.getListPrice()));

			viewHolder.tvListPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			viewHolder.ly_tomorrow.setVisibility(View.GONE);
			if (schedules.getIsTomorrow() == 1 && !tomorrowFlag) {// 是否是第一支明天的电影
				viewHolder.ly_tomorrow.setVisibility(View.VISIBLE);
				tomorrowFlag = true;
			}
		}
		return convertView;
	}

	/**
	 * Keeps the message dialog together with its hint text and OK button, so the response handler
	 * can fill in the text and show it again.
	 */
	private class DialogHolder {
		public Dialog dialog;
		public Button button;
		public TextView hint;
	}

}
