/*
 * Shows one movie's detail screen. A header holds the poster, stills, facts, score and want-to-see
 * count, and an expandable list of hot comments sits below it, with actions for trailer, sharing,
 * buying, rating, music and marking the movie as wanted. onCreate resolves the movie id, wires the
 * views, renders any cached detail JSON at once and then requests fresh detail. movieItem is the
 * state most methods read: bindMovieDetails fills the header from it, and updateMovieViews
 * reflects it into the bottom bar, the score and the loading or error views. Helper listeners and
 * callbacks are each built with this activity and reach its private members through the static
 * accessors at the end, which take the activity as their first argument.
 */
package com.netease.movie.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.comment.Post;
import com.netease.movie.document.GiveMovieScore;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.TypefaceUtils;
import com.netease.movie.musicservice.MovieMusicPlayer;
import com.netease.movie.requests.DeleteMyWantSeeRequest;
import com.netease.movie.requests.GetMovieDetailInfoRequest;
import com.netease.movie.requests.GetPostImageUrlRequest;
import com.netease.movie.requests.GiveMovieScoreRequest;
import com.netease.movie.requests.HotCommentRequest;
import com.netease.movie.requests.NTESMovieRequester;
import com.netease.movie.response.MovieDetailInfoResponse;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.ShareManager;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.view.CommentToast;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.view.GradePopupWindow;
import com.netease.movie.view.PinnedHeaderExpandableListView;
import com.netease.movie.view.PinnedHeaderExpandableListView;
import com.netease.movie.view.ScoreView;
import com.netease.tech.analysis.MobileAnalysis;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.FinishClickListener;
import unnamed.StopMusicDialogListener;
import unnamed.MovieShareListener;
import unnamed.PosterLoadCallback;
import unnamed.ConfirmDialogListener;
import unnamed.LoginPromptListener;
import unnamed.MovieGradeListener;
import unnamed.ListSelectionRunnable;
import unnamed.WantToSeeCancelCallback;
import unnamed.DelayedRefreshHandler;
import unnamed.StillClickListener;
import unnamed.MovieDetailLoadCallback;
import unnamed.ScoreSaveCallback;
import unnamed.ScoreSaveFallbackCallback;
import unnamed.GroupClickBlocker;
import unnamed.CommentPinnedHeaderAdapter;
import unnamed.ShowCommentInputListener;
import unnamed.CommentChildClickListener;
import unnamed.ShareWithContentListener;
import unnamed.MovieShareImageListener;
import unnamed.MovieCommentShareListener;
import unnamed.CommentSharePopupClickListener;
import unnamed.HotCommentRequestListener;
import unnamed.WeiboImageShareCallback;
import unnamed.SelectGroupRunnable;
import unnamed.BackgroundImageListener;
import unnamed.SummaryToggleClickListener;
import unnamed.HeaderImageTarget;
import unnamed.DeferredScrollRunnable;
import unnamed.HeightAnimatorListener;
import unnamed.SummaryAnimatorListener;
import unnamed.CommentListState;
import unnamed.CommentAdapter;
import unnamed.MovieDataManager;
import unnamed.UserStore;
import unnamed.MovieDownloader;
import unnamed.ChildClickThrottle;
import unnamed.AppUtils;
import unnamed.AppServices;
import unnamed.CachingImageLoader;
import unnamed.MovieFileCache;
import unnamed.JsonHelper;
import unnamed.DeviceStatus;
import unnamed.DateUtils;
import unnamed.StringUtils;
import unnamed.ViewUtils;

/**
 * Acts as its own click and scroll listener. onClick dispatches by comparing the clicked view
 * against its fields, and onScroll drives comment paging, the one-time header collapse and the
 * back-to-top button.
 */
@SuppressLint("InflateParams")
public class MovieDetailActivity extends BaseActivity implements
        View.OnClickListener,AbsListView.OnScrollListener {

	/**
	 * Taken in onCreate from the "mMovieId" extra, or from the URI's "movieId" query parameter
	 * when the extra is empty. It is used as the cache file prefix, the detail request argument
	 * and in the write-post URI.
	 */
	private String movieId;
	private ImageView videoPlayButton,expandedPosterImage,posterImage,shareButton,expandHintImage,backButton;
	private TextView nameText,playDateText,durationText,directorText,actorsText,gradeText,hintText,descriptionText,shortDescriptionText;
	private TextView buyButton,wantSeeNumText;
	private ImageView wantSeeStatusImage,judgeStatusImage;
	private ScoreView scoreView;
	private LinearLayout contentLayout,progressLayout,judgeScoreLayout,detailDescLayout,wantToSeeLayout,bottomLayout;
	private LinearLayout descLayout,juzhaoLayout,sayWordLayout,headerProgressLayout,musicLayout,stillsLayout;
	private Button refreshButton;
	private LinearLayout plotLayout,plotShortLayout,countryLayout,typeLayout,rateLayout;
	private View loadingFooter,blankFooter,loadingHintView;
	private RelativeLayout bigImageHintLayout,expandedPosterContainer;
	private ImageView toTopButton,sayWordImage;
	private TextView wantSeeDescText,judgeDescText,commentDescText;
	/**
	 * Current movie detail; null until the cached JSON or a request supplies it. While it is null,
	 * updateMovieViews shows the progress layout instead of the content.
	 */
	private MovieListItem movieItem;
	
	private CommentAdapter commentAdapter;
	/**
	 * Comment set through setPost. buildCommentShareContent and sharePostImage read its text and
	 * id, so it must be set before either is called.
	 */
	private Post post;
	/**
	 * Popup click listener for sharing a comment; onCreate hands it to the adapter header together
	 * with the movie id and city code.
	 */
	private View.OnClickListener shareSheetListener;
	/**
	 * Also reused by shareScoreImage to inflate the score share card.
	 */
	LayoutInflater inflater;
	
	private static final String TAG = "MovieDetailActivity";
	/**
	 * Must equal the action CommentSuccessBroadcastReceiver checks; onCreate registers the
	 * receiver with a filter for it.
	 */
	private static final String Broadcast_Movie_Comment = "com.netease.movie.activities.moviedetail.comment";
	private CommentSuccessBroadcastReceiver commentReceiver;
	
	//是否是从影院详情进来
	private boolean fromCinemaDetail;
	/**
	 * Values of loadState. When movieItem is null, updateMovieViews uses them to pick the hint:
	 * network error shows the error text and the refresh button, empty shows a no-data message,
	 * and loading shows blank text.
	 */
	private static final int LOADING = 1002;//正在加载
	private static final int ON_NETWORK_ERROR = 1001;//网络中断
	private static final int ON_CONTENT_EMPTY = 1003;//空
	
	/** current loading state */
	private int loadState = LOADING;
	
	
	/**
	 * When true, updateMovieViews keeps the rush-seat label for an available movie even if the
	 * current-city flag is neither "true" nor "1".
	 */
	private boolean fromUri;//标识入口是否为Uri
	private String showParam;//为"1"时打开写影评页面

	/**
	 * Kept in a field because Picasso holds Target references weakly; the poster load started in
	 * bindMovieDetails needs a target that is still reachable when the image arrives.
	 */
	private Target posterTarget = new HeaderImageTarget(this);
	
	public int loadingState;
	
	//剧照控件到Bitmap的缓存
	private HashMap<ImageView, Bitmap> bitmapCache = new HashMap<ImageView, Bitmap>();
	
	//存放Stills URL到加载次数，用于控制Picasso重新加载的次数
	private Hashtable<String, Integer> loadCountCache = new Hashtable<String, Integer>();
	
	/**
	 * Written by CommentSuccessBroadcastReceiver through setHasNewComment and read back through
	 * hasNewComment.
	 */
	private boolean hasNewComment = false; //是否有新评论
	
	//评论列表这里
	private PinnedHeaderExpandableListView commentList;
	/**
	 * Paging state for hot comments. pageIndex decides whether the loading footer is attached, and
	 * lastPostId is the cursor sent with each request. loadState is set to 0 when a request
	 * starts, and onScroll starts a load only while it is non-zero and hasMore is true.
	 */
	private CommentListState commentState;
	
	/**
	 * Receives message 1000 after 400 ms, both from onResume and after the stills are added; other
	 * classes reach it through getRefreshHandler.
	 */
	private Handler refreshHandler = new DelayedRefreshHandler(this);
	
	
	/**
	 * These listeners are built once with this activity so that the list's group clicks,
	 * pinned-header updates, retry clicks and child clicks call back into it. Child clicks pass
	 * through ChildClickThrottle before reaching CommentChildClickListener.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickBlocker(this);
	private PinnedHeaderExpandableListView.OnHeaderUpdateListener headerUpdateListener = new CommentPinnedHeaderAdapter(this);
	private View.OnClickListener commentClickListener = new ShowCommentInputListener(this);
	private ChildClickThrottle childClickListener = new ChildClickThrottle(new CommentChildClickListener(this));

	private String pendingShareText = "";
	
	/**
	 * Reset to false each time bindMovieDetails runs, before the summary toggle listener is
	 * attached. Other classes read and write it through isDetailLoaded and setDetailLoaded.
	 */
	private boolean detailLoaded = false;
	/**
	 * Ensures the loading footer is swapped in at most once, on the first updateMovieViews call
	 * that has a movie.
	 */
	private boolean footerAdded;
	/**
	 * headerVisible and animationEnabled together gate the collapse in onScroll, which runs only
	 * while both are true and the user is dragging. animationEnabled is cleared before the
	 * animation starts, so it fires once until setAnimationEnabled turns it back on.
	 */
	private boolean headerVisible = true;
	private boolean animationEnabled = true;
	private LinearLayout headerView;
	
	/**
	 * Holds the stills in the same order as the ImageViews added to stillsLayout; it is rebuilt
	 * only when that layout has no children.
	 */
	private ArrayList<MovieListItem.Stills> stillsItems = new ArrayList<MovieListItem.Stills>();
	
	/**
	 * Set by onScrollStateChanged only while the finger drags the list (state 1), so the header
	 * collapse in onScroll starts from a touch drag and not from a fling.
	 */
	private boolean isScrolling = false;
	
	/**
	 * True while the enlarged poster overlay is showing; onKeyDown then uses Back to close the
	 * overlay instead of leaving the screen.
	 */
	private boolean bigPosterShown = false;

	/**
	 * Setup runs in a fixed order: resolve the id, build the comment share listener, wire the
	 * header and bottom views, set up the comment list and adapter, size the poster area, show
	 * cached detail, request fresh detail and register the comment receiver.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_movie_detail);
		
		MobileAnalysis.getInstance().addEvent("po", "movie_detail");
		
		Intent data = getIntent();
		boolean isOk = true;
		// The extra is read first; only when it is empty is the launch URI consulted, and that
		// path also sets fromUri and reads the show parameter.
		if (data != null) {
			fromCinemaDetail = data.getBooleanExtra("isFromCinemaDetail", false);
			movieId = data.getStringExtra("mMovieId");
			
			if (StringUtils.isEmpty(movieId)) {
				Uri uri = getIntent().getData();
				if (null != uri) {
					movieId = uri.getQueryParameter("movieId");
					fromUri = true;
					showParam = uri.getQueryParameter("show");
				} 
			}
			
			if (!StringUtils.isNotEmpty(movieId)) {
				isOk = false;
			}
		} else {
			isOk = false;
		}
		// finish() only schedules closing, so the setup below still runs, possibly with a null
		// movieId; the cache key later substitutes an empty string for that case.
		if (!isOk) {
			finish();
		}
		
		// Opens the same write-post URI as the say-word button, right away, while this screen
		// continues setting itself up.
		if ("1".equals(showParam)) {
			AppServices.getInstance().uiBusService.openUri("movieticket163.appinterface://circleWritePost?movieId=" + movieId, null);
		}
		
		commentState = new CommentListState(this);
		
		
		// Seven platforms for the comment share popup; onClick builds the same list again for the
		// movie share button.
		List<SharePlatform> platforms=new ArrayList(7);
		platforms.add(SharePlatform.WECHAT);
		platforms.add(SharePlatform.WECHAT_TIMELINE);
		platforms.add(SharePlatform.YIXIN);
		platforms.add(SharePlatform.YIXIN_TIMELINE);
		platforms.add(SharePlatform.WEIBO);
		platforms.add(SharePlatform.QQ);
		platforms.add(SharePlatform.QQ_ZONE);
		MovieCommentShareListener commentShareListener = new MovieCommentShareListener(this);
		shareSheetListener=new CommentSharePopupClickListener(this,commentShareListener, platforms);
		hideTitleBar();
		
		inflater = LayoutInflater.from(this);
		// The header is inflated without a parent and added to commentList later. Its children are
		// therefore looked up on headerView, while the bottom-bar views are looked up on the
		// activity layout.
		headerView = (LinearLayout) inflater.inflate(R.layout.layout_header_movie_detail,null);
		expandHintImage = (ImageView) headerView.findViewById(R.id.id_expand_hint);
		shareButton = (ImageView) headerView.findViewById(R.id.share_detail);
		backButton = (ImageView) headerView.findViewById(R.id.back);
		backButton.setOnClickListener(new FinishClickListener(this));
		videoPlayButton = (ImageView) headerView.findViewById(R.id.id_is_video_play);
		videoPlayButton.setOnClickListener(this);
		sayWordImage = (ImageView) findViewById(R.id.id_say_word);
		sayWordLayout = (LinearLayout) findViewById(R.id.linear_id_say_word);
		sayWordLayout.setOnClickListener(this);
		posterImage = (ImageView) headerView.findViewById(R.id.id_image_juzhao);
		posterImage.setOnClickListener(this);
		
		nameText = (TextView) headerView.findViewById(R.id.id_movie_name);
		playDateText = (TextView) headerView.findViewById(R.id.id_movie_play_date);
		directorText = (TextView) headerView.findViewById(R.id.id_movie_director);
		durationText = (TextView) headerView.findViewById(R.id.id_movie_time);
		actorsText = (TextView) headerView.findViewById(R.id.id_movie_player);
		areaText = (TextView) headerView.findViewById(R.id.id_movie_area);
		gradeText = (TextView) headerView.findViewById(R.id.id_movie_rate);
		scoreView = (ScoreView) headerView.findViewById(R.id.movie_grade);
		descriptionText = (TextView) headerView.findViewById(R.id.id_detail_text);
		shortDescriptionText = (TextView) headerView.findViewById(R.id.id_detail_text_short);
		descLayout = (LinearLayout) headerView.findViewById(R.id.layout_desc);
		
		detailDescLayout = (LinearLayout) headerView.findViewById(R.id.id_movie_detail_des);
		
		wantSeeNumText = (TextView) findViewById(R.id.textWantSeeNum);
		wantSeeStatusImage = (ImageView) findViewById(R.id.imgWantSeeStatus);
		judgeStatusImage = (ImageView) findViewById(R.id.imgJudgeStatus);
		
		stillsLayout = (LinearLayout) headerView.findViewById(R.id.horizontal_parent);
		
		typeLayout = (LinearLayout) headerView.findViewById(R.id.linMovieDetailType);
		countryLayout = (LinearLayout) headerView.findViewById(R.id.linMovieDetailCountry);
		plotLayout = (LinearLayout) headerView.findViewById(R.id.linMovieDetailPlot);
		plotShortLayout = (LinearLayout) headerView.findViewById(R.id.linMovieDetailPlotShort);
		rateLayout = (LinearLayout) headerView.findViewById(R.id.id_rate_layout);
		wantToSeeLayout = (LinearLayout) findViewById(R.id.linearWantToSee);
		judgeScoreLayout = (LinearLayout) findViewById(R.id.linearJudgeScore);
		juzhaoLayout = (LinearLayout) headerView.findViewById(R.id.linearJuzhao);
		
		
		
		bigImageHintLayout = (RelativeLayout) headerView.findViewById(R.id.id_big_image_hint_layout);
		musicLayout = (LinearLayout) headerView.findViewById(R.id.ToNeteaseCloudMusic);

		
		wantToSeeLayout.setOnClickListener(this);
		judgeScoreLayout.setOnClickListener(this);
		musicLayout.setOnClickListener(this);
		
		refreshButton = (Button) findViewById(R.id.btn_refresh_total);
		
		buyButton = (TextView) findViewById(R.id.id_buy_now_text);
		
		bottomLayout = (LinearLayout) findViewById(R.id.llMovieDetailBottom);
		
		toTopButton = (ImageView) findViewById(R.id.ivMovieDetaiToTop);
		
		buyButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		toTopButton.setOnClickListener(this);
		progressLayout = (LinearLayout) findViewById(R.id.cinema_progress);
		
		contentLayout = (LinearLayout) findViewById(R.id.layout_movie_detail);
		hintText = (TextView) findViewById(R.id.hint_text);
		
		commentList = (PinnedHeaderExpandableListView) findViewById(R.id.movieCommentList);
		commentList.setOnScrollListener(this);
		
		commentList.setOnGroupClickListener(groupClickListener);
		
		wantSeeDescText = (TextView) findViewById(R.id.textWantSeeDes);
		judgeDescText = (TextView) findViewById(R.id.textJudgeDes);
		commentDescText = (TextView) findViewById(R.id.textCommentDes);
		
		headerProgressLayout = (LinearLayout) headerView.findViewById(R.id.linearMovieDetailProgress);
		loadingFooter = View.inflate(this, R.layout.loading_item, null);
		loadingFooter.setDrawingCacheEnabled(false);
		
		blankFooter = View.inflate(this, R.layout.movie_detail_blank_view, null);
		blankFooter.setDrawingCacheEnabled(false);
		

		
		shareButton.setOnClickListener(this);
		
		
		// A failure to load or apply the font is swallowed, so the header keeps its default fonts
		// and onCreate goes on.
		try{
			Typeface typeface = TypefaceUtils.getFont(this, "verdana.ttf");
 			TypefaceUtils.changeFont(headerView, typeface);
			TypefaceUtils.setFont(gradeText, typeface);
		}catch (RuntimeException ex) {

		}
		
		//初始化CommentAdapter
		Display display = getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		commentAdapter = new CommentAdapter(this,w);
		commentAdapter.setLoadStatus(commentState);
		commentAdapter.setHeader(movieId, MovieDataManager.getInstance().getUserInfo().getCityCode(), shareSheetListener);
		// The header is added before setAdapter; on older platform versions, ListView rejects
		// header views added after an adapter is set. Passing false makes the header
		// non-selectable.
		commentList.addHeaderView(headerView, null, false);
		commentList.setAdapter(commentAdapter);
		commentAdapter.setListView(commentList);
		commentAdapter.setRetryListener(commentClickListener);
		// Blocking descendant focus lets rows that contain focusable children still receive list
		// item clicks.
		commentList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		
		commentList.setOnChildClickListener(childClickListener);

		
		commentList.setOnHeaderUpdateListener(headerUpdateListener);

		//点击的大图
		expandedPosterImage = (ImageView) findViewById(R.id.imgJuzhaoExpand);
		expandedPosterImage.setOnClickListener(this);
		expandedPosterContainer = (RelativeLayout) findViewById(R.id.relativeMovieDetail);
		
		
		Resources r = this.getResources();
		
		Bitmap starImg = BitmapFactory.decodeResource(r, R.drawable.rating_star);
		scoreView.setImage(starImg);
		Bitmap grayImg = BitmapFactory.decodeResource(r, R.drawable.rating_star_grey);
		scoreView.setGrayImage(grayImg);

		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
		int width = wm.getDefaultDisplay().getWidth();  
		int height = wm.getDefaultDisplay().getHeight();
		// 海报区域的高度为屏幕宽度的0.6
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bigImageHintLayout.getLayoutParams();
		// For example, a 1080-pixel-wide screen gives a poster area 648 pixels tall.
		lp.height = (int)(width*0.6);
		bigImageHintLayout.requestLayout();
		
		loadingHintView = findViewById(R.id.on_loading_hint);
		
		// The cache file is keyed by movie id and city code: movie "123" in city code "10" reads
		// "123_10".
		String json = MovieFileCache.readTextFile((movieId == null ? "" : movieId) + "_" + MovieDataManager.getInstance().getUserInfo().getCityCode());
		MovieDetailInfoResponse response = JsonHelper.getInstance()
				.fromJson(json, MovieDetailInfoResponse.class);

		if (response != null) {
			movieItem = response.getObject();
			if (movieItem != null) {
				// Integer.parseInt needs the cached count to be a decimal string; a wanted movie
				// shows one more than the cached number.
				if (MovieDataManager.getInstance().isWanted(movieItem)) {
					movieItem.setNotifyCount("" + (Integer.parseInt(movieItem.getNotifyCount()) + 1)); // 如果想看该影片，想看数自增1
				}
				
				// With cached content, the loading hint is hidden at once and the header is filled
				// before the network answer comes back.
				loadingHintView.setVisibility(View.GONE);
				bindMovieDetails();
				
			}
			// Runs even when the response holds no movie; it then shows the progress layout with
			// the LOADING hint, which is blank text.
			updateMovieViews();
		}
		// Fresh detail is requested whether or not the cache produced a movie; only an empty
		// movieId skips the request.
		loadMovieDetail();
		//注册广播
		IntentFilter commentFilter = new IntentFilter(Broadcast_Movie_Comment);
		commentReceiver = new CommentSuccessBroadcastReceiver(this);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(commentReceiver, commentFilter);
	
		
	}
	/**
	 * Cleared in onStop and set again in onResume only when movieItem is non-null; other classes
	 * read it through isActivityActive.
	 */
	private boolean isActive = true;
	
	@Override
	public void onStop() {
		super.onStop();
		isActive = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(commentReceiver!=null)
			unregisterReceiver(commentReceiver);
        
	}
	

	/**
	 * While the enlarged poster is shown, a Back key-down hides it and restores the white
	 * background, undoing what the posterImage click set. All other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (bigPosterShown && KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			bigPosterShown = false;
			expandedPosterContainer.setBackgroundColor(getResources().getColor(R.color.white));
			expandedPosterImage.setVisibility(View.GONE);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	/**
	 * The share button is hidden while offline. isActive comes back only when a movie is loaded,
	 * so a screen resumed before any detail arrived stays inactive.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!DeviceStatus.getInstance().isNetworkConnected(this))
			shareButton.setVisibility(View.GONE);
		if(movieItem != null) {
			isActive = true;
			refreshHandler.sendEmptyMessageDelayed(1000, 400);
		}
		
	}
	

	/**
	 * Syncs the buy button, description labels, loading footer, want-to-see heart and count, and
	 * score views with movieItem. Without a movie it shows the progress layout with a hint chosen
	 * from loadState. The ShowBuyBtn extra is applied last, so it can hide the buy button in
	 * either case.
	 */
	private void updateMovieViews() {
		refreshButton.setVisibility(View.GONE);
		if (movieItem != null) {
			shareButton.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			buyButton.setVisibility(View.VISIBLE);
			boolean isAvailableForMovie = movieItem.isAvailable();
			buyButton.setEnabled(true);
			// For an available movie the label is rush-seat when the city flag is "true" or "1" or
			// the screen came from a URI. Otherwise it is the schedule label when scheduling is
			// supported; if not, the button is hidden and the three description labels are shown
			// with wider padding.
			if (isAvailableForMovie) {
				buyButton.setText(getString(R.string.rush_seat));
				if ("true".equals(movieItem.getIsAvailableInCurrentCity()) || "1".equals(movieItem.getIsAvailableInCurrentCity()) || fromUri) {
					buyButton.setText(getString(R.string.rush_seat));
				} else {
					if ("1".equals(movieItem.getIsScheduleSupport())) {
						buyButton.setText("查看排期");
					} else {
						// The same hide-and-pad block appears for an unsupported city, an
						// unreleased movie, entry from cinema detail and ShowBuyBtn false; a
						// layout change must be made in all four places.
						buyButton.setText("查看影讯");
						buyButton.setEnabled(false);
						buyButton.setVisibility(View.GONE);
						wantSeeDescText.setVisibility(View.VISIBLE);
						judgeDescText.setVisibility(View.VISIBLE);
						commentDescText.setVisibility(View.VISIBLE);
						judgeScoreLayout.setPadding(StringUtils.dip2px(this, 25), 0, StringUtils.dip2px(this, 25), 0);
						sayWordLayout.setPadding(0, 0, StringUtils.dip2px(this, 47), 0);
						wantToSeeLayout.setPadding(StringUtils.dip2px(this,32), 0, 0, 0);
					}
				}
			} else {
				// The relative release text is computed only when it is missing and is stored on
				// movieItem, so later calls reuse it.
				if(StringUtils.isEmpty(movieItem.getReleaseDateLocal())) {
                  	String dateText = DateUtils.formatRelativeDate(movieItem.getReleaseDate());
                  	movieItem.setReleaseDateLocal(dateText);
                }
				buyButton.setText("查看影讯");
				buyButton.setEnabled(false);
				buyButton.setVisibility(View.GONE);
				wantSeeDescText.setVisibility(View.VISIBLE);
				judgeDescText.setVisibility(View.VISIBLE);
				commentDescText.setVisibility(View.VISIBLE);
				judgeScoreLayout.setPadding(StringUtils.dip2px(this, 25), 0, StringUtils.dip2px(this, 25), 0);
				sayWordLayout.setPadding(0, 0, StringUtils.dip2px(this, 47), 0);
				wantToSeeLayout.setPadding(StringUtils.dip2px(this,32), 0, 0, 0);
			}
			
			if(fromCinemaDetail) {
				buyButton.setVisibility(View.GONE);
				wantSeeDescText.setVisibility(View.VISIBLE);
				judgeDescText.setVisibility(View.VISIBLE);
				commentDescText.setVisibility(View.VISIBLE);
				judgeScoreLayout.setPadding(StringUtils.dip2px(this, 25), 0, StringUtils.dip2px(this, 25), 0);
				sayWordLayout.setPadding(0, 0, StringUtils.dip2px(this, 47), 0);
				wantToSeeLayout.setPadding(StringUtils.dip2px(this,32), 0, 0, 0);
			}

			// The loading footer replaces the blank footer only if no comment page has been
			// fetched yet (pageIndex 0).
			if (!footerAdded) {
				
				footerAdded = true;
				
				int index = commentState.pageIndex;
				
				if (index == 0) {
					commentList.removeFooterView(blankFooter);
					commentList.addFooterView(loadingFooter);
				}
			}
			
			if (MovieDataManager.getInstance().isWanted(movieItem)) { // 想看
				wantSeeStatusImage.setImageResource(R.drawable.heart);
			} else {
				wantSeeStatusImage.setImageResource(R.drawable.heart_not_wantsee);
			}
			if (movieItem.getNotifyCount() != null) {
				int wantNum = Integer.parseInt(movieItem.getNotifyCount());
				// Counts of 1000 or more show one truncated decimal of thousands: 12345 gives 12
				// and 345/100 = 3, so "12.3K", and 1099 gives "1.0K"; 999 stays "999".
				if (wantNum >= 1000) {
					wantSeeNumText.setText(wantNum / 1000 + "." + wantNum %1000/100 +"K");
				}else{
					wantSeeNumText.setText(movieItem.getNotifyCount());
				}
			} else
				wantSeeNumText.setText("0");
			
			if (isAvailableForMovie) {
				
				scoreView.setVisibility(View.VISIBLE);
				gradeText.setVisibility(View.VISIBLE);
				gradeText.setText(movieItem.getGrade());
				// ScoreView gets a tenth of gradeFloat(): 85 becomes 8.5.
				scoreView.setScore(movieItem.gradeFloat() / 10.0f);
				scoreView.invalidate();
				// A half star by default; it becomes a full star once a saved score for this movie
				// exists.
				judgeStatusImage.setImageResource(R.drawable.star_half);
				if(MovieDataManager.getInstance().findMovieScore(movieItem) != null){
					judgeStatusImage.setImageResource(R.drawable.star);
				}
				judgeScoreLayout.setEnabled(true);
				judgeScoreLayout.setVisibility(View.VISIBLE);
			}else {
				scoreView.setVisibility(View.VISIBLE);
				gradeText.setVisibility(View.VISIBLE);
				gradeText.setText("");
				
				scoreView.setScore(0.0f);
				scoreView.invalidate();
				judgeStatusImage.setImageResource(R.drawable.star_null);
				
				// An unreleased movie cannot be rated. The rating entry is disabled and made
				// INVISIBLE, so it still holds its place in the bottom bar.
				judgeScoreLayout.setEnabled(false);
				judgeScoreLayout.setVisibility(View.INVISIBLE);
			}
		}else {
			shareButton.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			// Only a network error shows the refresh button; it was hidden at the top of this
			// method, so the other states leave it hidden.
			if (loadState == ON_NETWORK_ERROR) {
				hintText.setText(getString(R.string.network_error_text_hint));
				refreshButton.setVisibility(View.VISIBLE);
			} else if (loadState == ON_CONTENT_EMPTY) {
				hintText.setText("抱歉，没有相关数据");
			} else if (loadState == LOADING) {
				hintText.setText("");
			}
		}
		// ShowBuyBtn defaults to true; false hides the buy button even when no movie is loaded.
		boolean showBuy = getIntent().getBooleanExtra("ShowBuyBtn", true);
		if (!showBuy){
			buyButton.setVisibility(View.GONE);
			wantSeeDescText.setVisibility(View.VISIBLE);
			judgeDescText.setVisibility(View.VISIBLE);
			commentDescText.setVisibility(View.VISIBLE);
			judgeScoreLayout.setPadding(StringUtils.dip2px(this, 25), 0, StringUtils.dip2px(this, 25), 0);
			sayWordLayout.setPadding(0, 0, StringUtils.dip2px(this, 47), 0);
			wantToSeeLayout.setPadding(StringUtils.dip2px(this,32), 0, 0, 0);
		}
		
	}
	
	/**
	 * Does nothing when movieId is empty. Otherwise it marks LOADING, shows the title spinner and
	 * lets MovieDetailLoadCallback handle the answer; the refresh button calls it too.
	 */
	private void loadMovieDetail() {
		if(!StringUtils.isEmpty(movieId)) {
			loadState = LOADING;
			showTitleLoading();
			GetMovieDetailInfoRequest request = new GetMovieDetailInfoRequest(movieId);
			request.StartRequest(new MovieDetailLoadCallback(this));
		}	
			
	}
	
	/**
	 * Requests the hot-comment page after commentState.lastPostId, which is 0 for the first page.
	 * It needs a movie with an id and otherwise returns without touching commentState. Setting
	 * loadState to 0 keeps onScroll from starting another request until something sets it non-zero
	 * again.
	 */
	private void loadHotCommentsPage() {
		
		if(movieItem == null || StringUtils.isEmpty(movieItem.getId()))	
			return;
		
		int lastPostId = 0;
		if(commentState.lastPostId != 0)
			lastPostId = commentState.lastPostId;
		
		commentState.loadState = 0;
		HotCommentRequest request = new HotCommentRequest(movieItem.getId(),lastPostId);
		request.StartRequest(new HotCommentRequestListener(this));
	}

	
	/**
	 * Called for every scroll movement, so each of its three jobs does a small check: load the
	 * next comment page when the loading row is on screen, collapse the header once, and show or
	 * hide the back-to-top button.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		//判断是否加载评论
		boolean findLoadingItem = ViewUtils.hasLoadingItem(view);
		if (findLoadingItem && commentState.loadState != 0 && commentState.hasMore) { //滚动到底部，开始加载评论
			loadHotCommentsPage();
		}
		if(animationEnabled) {
			if(headerVisible && isScrolling) {
				animationEnabled = false;
				// The header collapses from 50 dp to 0, and the bottom bar fades with it because
				// headerVisible is still true when animateHeader reads it.
				animateHeader(StringUtils.dip2px(this, 50), 0);
			}	
		}	
		//列表滚动距离超过3屏高度时，显示返回顶部按钮
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		View c = commentList.getChildAt(0);
		int scrollY = 0;
		// The offset assumes every row is as tall as the first visible one. First position 4, row
		// height 300 and top -120 give 4*300+120 = 1320 px; with no child the offset is 0.
		if(c == null){
			scrollY = 0;
		} else{
			int firstVPos = commentList.getFirstVisiblePosition();
			int top = -c.getTop();
			scrollY = firstVPos*c.getHeight()+top;
		}
		// On a 1920-pixel-tall screen the button appears once the estimate passes 5760 px.
		if(scrollY>3*height) {
			toTopButton.setVisibility(View.VISIBLE);
		}
		else {
			toTopButton.setVisibility(View.GONE);
		}
	}

	private TextView areaText;
	
	/**
	 * Fills the header from movieItem: title, background and poster images, trailer button, stills
	 * strip, date, credits, plot, category tags, area, score, want count and music entry. It does
	 * nothing when movieItem is null. It can run more than once, once for the cache and again for
	 * fresh data, so the stills strip is built only while it is empty.
	 */
	private void bindMovieDetails() {
		if (movieItem != null) {
			setTitleText(movieItem.getName());
			if (StringUtils.isEmpty(movieItem.getName())) {
				nameText.setText("");
			} else {
				nameText.setText(movieItem.getName());
			}
			

			// The background image comes through CachingImageLoader into BackgroundImageListener,
			// and the poster comes later through Picasso into posterTarget.
			CachingImageLoader.load(movieItem.getLogo556640(), new BackgroundImageListener(this));


			//判断有无预告片按钮
			if (movieItem.getMobilePreview() != null && movieItem.getMobilePreview().length() > 0) {
				videoPlayButton.setVisibility(View.VISIBLE);
			} else {
				videoPlayButton.setVisibility(View.GONE);
				if (movieItem.getStillsList() == null) {
					juzhaoLayout.setVisibility(View.GONE);
				} else if (movieItem.getStillsList().length == 0) {
					juzhaoLayout.setVisibility(View.GONE);
				}
			}
			if (movieItem != null) {
				MovieListItem.Stills[] stills = movieItem.getStillsList();
				if (stills != null && stills.length > 0) {
					if (stillsLayout.getChildCount() == 0) {
						stillsItems.clear();
						for (int i = 0; i < stills.length; i++) {
							ImageView image = new ImageView(this);
							// Each still view holds its index under R.id.tag_type and the Stills
							// object as its plain tag; loadVisibleStills relies on the plain tag
							// being a Stills.
							image.setTag(R.id.tag_type, ""+i);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							params.width = StringUtils.dip2px(this, 100);
							params.height = StringUtils.dip2px(this, 100);
							if (i>0) 
								params.leftMargin = StringUtils.dip2px(this, 10);
							image.setTag(stills[i]);
							stillsLayout.addView(image, params);
							
							image.setOnClickListener(new StillClickListener(this));
							stillsItems.add(stills[i]);
						}
						stillsLayout.requestLayout();
						// Posts the same delayed message 1000 that onResume sends, once the new
						// still views are in place.
						refreshHandler.sendEmptyMessageDelayed(1000, 400);
					}					
				}
			}


			if (movieItem.getReleaseDate() != null) {
				// Dashes become slashes, so yyyy-MM-dd is shown as yyyy/MM/dd followed by the
				// release suffix.
				playDateText.setText(movieItem.getReleaseDate().replaceAll("-", "/") + "上映");
			} 

			if (movieItem.getDuration() != null) {
				durationText.setText(movieItem.getDuration());
			}

			directorText.setText(movieItem.getDirector());

			// A literal "null" string counts as no actors. Hiding the actor line gives the
			// director line a 10 dp top margin instead.
			if (StringUtils.isEmpty(movieItem.getActors()) || "null".equals(movieItem.getActors())) {
				actorsText.setVisibility(View.GONE);
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) directorText.getLayoutParams();
	    		p.topMargin = StringUtils.dip2px(this, 10);
				
			} else {
				actorsText.setVisibility(View.VISIBLE);
				actorsText.setText(movieItem.getActors());
			}
			if (!StringUtils.isEmpty(movieItem.getDescription())){
				plotLayout.setVisibility(View.VISIBLE);
				plotShortLayout.setVisibility(View.VISIBLE);
				descriptionText.setText(movieItem.getDescription());
				shortDescriptionText.setText(movieItem .getDescription());
			}else{
				plotLayout.setVisibility(View.GONE);
				plotShortLayout.setVisibility(View.GONE);
			}

			// When category, area and duration are all empty, the type and country rows keep
			// whatever visibility they already had.
			if (StringUtils.isEmpty(movieItem.getCategory()) && StringUtils.isEmpty(movieItem.getArea()) && StringUtils.isEmpty(movieItem.getDuration())){
			}else{
				if (!StringUtils.isEmpty(movieItem.getCategory())){
					typeLayout.setVisibility(View.VISIBLE);
					showCategories(movieItem.getCategory());
				}else{
					typeLayout.setVisibility(View.GONE);
				}
				if (!StringUtils.isEmpty(movieItem.getArea())){
					// Spaces in the area become slashes, so "A B" shows as "A/B".
					String replace = movieItem.getArea().replaceAll(" ", "/");
					countryLayout.setVisibility(View.VISIBLE);
					areaText.setText(replace);
				}else{
					countryLayout.setVisibility(View.GONE);
				}
			}
			
			// This block repeats the score logic of updateMovieViews, except that the rating entry
			// is not disabled here.
			if (movieItem.isAvailable()) {
				scoreView.setVisibility(View.VISIBLE);
				gradeText.setVisibility(View.VISIBLE);
				gradeText.setText(movieItem.getGrade());
				scoreView.setScore(movieItem.gradeFloat() / 10.0f);
				scoreView.invalidate();
				//评分的状态
				judgeStatusImage.setImageResource(R.drawable.star_half);
				if(MovieDataManager.getInstance().findMovieScore(movieItem) != null){
					judgeStatusImage.setImageResource(R.drawable.star);
				}
				judgeScoreLayout.setEnabled(true);
				judgeScoreLayout.setVisibility(View.VISIBLE);
			}else {
				scoreView.setVisibility(View.VISIBLE);
				gradeText.setVisibility(View.VISIBLE);
				gradeText.setText("");
				
				scoreView.setScore(0.0f);
				scoreView.invalidate();
				judgeStatusImage.setImageResource(R.drawable.star_null);
				judgeScoreLayout.setVisibility(View.INVISIBLE);
			}
			
			if (MovieDataManager.getInstance().isWanted(movieItem)) { // 想看
				wantSeeStatusImage.setImageResource(R.drawable.heart);
			} else {
				wantSeeStatusImage.setImageResource(R.drawable.heart_not_wantsee);
			}

			if (movieItem.getNotifyCount() != null) {
				int wantNum = Integer.parseInt(movieItem.getNotifyCount());
				if (wantNum >= 1000) {
					wantSeeNumText.setText(wantNum / 1000 + "." + wantNum %1000/100 +"K");
				}else{
					wantSeeNumText.setText(movieItem.getNotifyCount());
				}
			} else
				wantSeeNumText.setText("0");
			
			descLayout.setVisibility(View.VISIBLE);
			detailLoaded = false;
			descLayout.setOnClickListener(new SummaryToggleClickListener(this));
			
			// The poster load goes into the field target, whose HeaderImageTarget receives the
			// bitmap.
			Picasso.with(this).load(movieItem.getLogo1()).into(posterTarget);

			
			// Hidden when the music id is empty; otherwise the music entry opens
			// MovieMusicListActivity from onClick.
			if(StringUtils.isEmpty(movieItem.getMusicId()) || "".equals(movieItem.getMusicId()))//如果无musicId
				musicLayout.setVisibility(View.GONE);
			else
				musicLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * State 1 (touch scroll) sets isScrolling; state 0 (idle) clears it and posts
	 * DeferredScrollRunnable after 500 ms. State 2 (fling) changes nothing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		if (scrollState == 1) {	 
			isScrolling = true;
	    } else if (scrollState == 0) {
	   		isScrolling = false;
	   		Handler handler=new Handler();
	        Runnable runnable=new DeferredScrollRunnable(this);
	        handler.postDelayed(runnable, 500);
	   	}
		
	}

	/**
	 * Runs a 200 ms set: a 1-to-100 animator whose updates go to HeightAnimatorListener along with
	 * begin and end, played together with a bottom-bar fade. The fade goes to alpha 0 while the
	 * header is visible and back to 1 otherwise, and SummaryAnimatorListener receives the set's
	 * lifecycle events.
	 */
	private void animateHeader(int begin, final int end) {
		
        ValueAnimator headerAnim = ValueAnimator.ofInt(1,100);
        headerAnim.addUpdateListener(new HeightAnimatorListener(this, begin, end));
        
        ObjectAnimator transBottom = headerVisible?ObjectAnimator.ofFloat(bottomLayout, "alpha",0):ObjectAnimator.ofFloat(bottomLayout, "alpha", 1);
        AnimatorSet set = new AnimatorSet();
        
        set.play(headerAnim).with(transBottom);
        
        set.addListener(new SummaryAnimatorListener(this));   
        set.setDuration(200);
        set.start();
        
	}
	
	/**
	 * Dispatches by comparing identity against the view fields; a view that matches none of them
	 * is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (videoPlayButton == v) {
			
			MobileAnalysis.getInstance().addEvent("movie_play", "");
			
			// On mobile data (a connection but no Wi-Fi), a confirm dialog appears first and its
			// positive listener continues. With Wi-Fi or no network at all, the music service is
			// stopped and the trailer starts directly.
			if (!DeviceStatus.getInstance().isWifiConnected(this) && DeviceStatus.getInstance().isNetworkConnected(this)) {
				    new CustomAlertDialog.Builder(this).setTitle("流量提示").
				    		setMessage("观看电影预告片需要消耗一定的移动流量，是否要继续观看？").
				    		setCancelable(false).
				    		setPositiveButton("观看", new StopMusicDialogListener(this)).setNegativeButton("取消", null).create().show();
			} else {
				// Stopping the music service is best effort; any exception is ignored so the
				// trailer still starts.
				try {
					this.stopService(new Intent(this, MovieMusicPlayer.class));
				} catch (Exception e) {
				}
				
				playPreview();
			}
		}else if(v == sayWordLayout){
			AppServices.getInstance().uiBusService.openUri("movieticket163.appinterface://circleWritePost?movieId=" + movieId, null);
		}else if (v == shareButton) {
			
			MobileAnalysis.getInstance().addEvent("movie_share", "");
			
			List<SharePlatform> platforms = new ArrayList(7);
			platforms.add(SharePlatform.WECHAT);
			platforms.add(SharePlatform.WECHAT_TIMELINE);
			platforms.add(SharePlatform.YIXIN);
			platforms.add(SharePlatform.YIXIN_TIMELINE);
			platforms.add(SharePlatform.WEIBO);
			platforms.add(SharePlatform.QQ);
			platforms.add(SharePlatform.QQ_ZONE);
			OnShareListener shareListener=new MovieShareListener(this);
			ShareManager.initSharePopupWindow(this, shareListener, platforms).showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			
		} else if (v == buyButton) {
			// Buying needs a city. Without a city code, SelectCityActivity opens with request
			// 4000, and onActivityResult opens the cinema tab once a code exists. Taps on an
			// unavailable movie do nothing.
			if(movieItem != null && movieItem.isAvailable()) {
				boolean needSelectCity = StringUtils.isEmpty(MovieDataManager.getInstance().getUserInfo().getCityCode());
				if (needSelectCity) {
					Intent i = new Intent(this, SelectCityActivity.class);
					startActivityForResult(i, 4000);
				} else {
					openCinemaTab();
				}
			} 
			
			
			
		} else if (v == posterImage) {
			
			// The overlay is shown and darkened at once, before MovieDownloader delivers the image
			// to PosterLoadCallback. bigPosterShown makes Back close it; an empty URL leaves
			// everything unchanged.
			String targetUrl = movieItem != null ? movieItem.getLogo520692() : null;
			if (AppUtils.isEmpty(targetUrl)) {
				Log.debug(TAG, "Url is empty, load big poster failed");
				return;
			}
			
			bigPosterShown = true;
			
			MovieDownloader movieDownloader = new MovieDownloader(targetUrl, new PosterLoadCallback(this));
			movieDownloader.start();
			
			expandedPosterImage.setVisibility(View.VISIBLE);
			expandedPosterContainer.setBackgroundColor(getResources().getColor(R.color.black));
		} else if (v == expandedPosterImage) {
			bigPosterShown = false;
			expandedPosterContainer.setBackgroundColor(getResources().getColor(R.color.white));
			expandedPosterImage.setVisibility(View.GONE);
		} else if (refreshButton == v) {
			loadMovieDetail();
		} else if (v == wantToSeeLayout) {
			
			MobileAnalysis.getInstance().addEvent("movie_favor", "");
			
			// Logged-in users toggle at once. Logged-out users get a login prompt only on their
			// first tap, tracked by the "first_click_wantsee" flag in UserStore; later taps toggle
			// locally.
			boolean isLogin =  MovieDataManager.getInstance().getUserInfo().getLoginStatus();
			if (isLogin) {
				//加入或移出想看列表
				toggleWantSee();
			} else {
				if (UserStore.getInstance().getString("first_click_wantsee").equals("")) {
					UserStore.getInstance().putString("first_click_wantsee", "yes");
					
					String text = "登录即可获得上映提醒哦";
					if (movieItem != null && movieItem.isAvailable()){
						text = "登录即可记录想看电影哦";
					}

					new CustomAlertDialog.Builder(this).setMessage(text)
					.setPositiveButton("立即登录", new LoginPromptListener(this))
					.setNegativeButton("取消", new ConfirmDialogListener(this)).create().show();
				} else {
					toggleWantSee();
				}
			}
		} else if(v == judgeScoreLayout) {
			
			MobileAnalysis.getInstance().addEvent("movie_rate", "");
			
			// The grade popup opens preset to the user's saved grade for this movie, or 0 when
			// none is saved.
			MovieGradeListener gradeClickListener=new MovieGradeListener(this);
			float g = 0f;
			GiveMovieScore score = MovieDataManager.getInstance().findMovieScore(movieItem);
			if(score != null){
				g = StringUtils.toFloat(score.getgrade());
			}
			GradePopupWindow popFindPw = new GradePopupWindow(this, g, gradeClickListener);
			popFindPw.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		} else if(v == musicLayout) {
			
			MobileAnalysis.getInstance().addEvent("movie_music", "");
			
			Intent intent = new Intent(this, MovieMusicListActivity.class);
			
			// Without a movie the music list still opens, only with no extras.
			if (null != movieItem) {
				intent.putExtra("musicId", movieItem.getMusicId());
				intent.putExtra("albumName", movieItem.getName());
				intent.putExtra("movieId", movieItem.getId());
			}
			startActivity(intent);
			
		} else if (v == toTopButton) {
			// ListSelectionRunnable is posted 200 ms after the smooth scroll starts.
			commentList.smoothScrollToPosition(0);
			Handler handler=new Handler();
            Runnable runnable=new ListSelectionRunnable(this);
            handler.postDelayed(runnable, 200);
		}
	}

	/**
	 * Flips the want state of movieItem and adjusts its count locally: minus one, never below 0,
	 * when removing and plus one when adding. Logged in, the change also goes to the server and
	 * the list is saved under "my_want"; logged out, it is only cached under "my_want_cache".
	 * updateMovieViews then redraws the heart and count. The like animation plays even when
	 * movieItem or the want list is null and nothing else changes.
	 */
	private void toggleWantSee() {
		Animation like_anim = AnimationUtils.loadAnimation(MovieDetailActivity.this, R.anim.anim_like_sign);
		wantSeeStatusImage.startAnimation(like_anim);
		boolean isLogin =  MovieDataManager.getInstance().getUserInfo().getLoginStatus();
		if (movieItem != null) {
			if (isLogin) {
				ArrayList<MovieListItem> wantList = MovieDataManager.getInstance().getWantList();
				int wantNum = StringUtils.toInt(movieItem.getNotifyCount());
				if (wantList != null) {
					if(MovieDataManager.getInstance().isWanted(movieItem)) {
						// Math.max keeps a count of 0 at 0 on removal instead of going to -1.
						movieItem.setNotifyCount("" + Math.max(0, wantNum-1));
						MovieDataManager.getInstance().removeWant(movieItem);
						String id = movieItem.getId();
						DeleteMyWantSeeRequest request = new DeleteMyWantSeeRequest(id);
						// Removal calls DeleteMyWantSeeRequest with WantToSeeCancelCallback;
						// adding calls NTESMovieRequester.wantToSee with the account id and city
						// code.
						request.StartRequest(new WantToSeeCancelCallback(this));
					} else {
						movieItem.setNotifyCount("" + (wantNum+1));
						MovieDataManager.getInstance().addWant(movieItem);
						NTESMovieRequester.wantToSee(movieItem.getId(), MovieDataManager.getInstance()
								.getUserInfo().getAcountId(), MovieDataManager.getInstance().getUserInfo().getCityCode());
						if (movieItem.isAvailable()) {
                            CommentToast.makeText(this,R.drawable.heart, "已添加为想看电影", 2).show();
						} else {
                            CommentToast.makeText(this,R.drawable.heart, getString(R.string.willingly_already_add), 2).show();
						}
					}
					String json = JsonHelper.getInstance().toJson(MovieDataManager.getInstance().getWantList());
					UserStore.getInstance().putString("my_want", json);
				}
			} else {
				ArrayList<MovieListItem> wantList = MovieDataManager.getInstance().getWantList();
				int wantNum = StringUtils.toInt(movieItem.getNotifyCount());
				if (wantList != null) {
					if(MovieDataManager.getInstance().isWanted(movieItem)) {
						movieItem.setNotifyCount("" + Math.max(0, wantNum-1));
						MovieDataManager.getInstance().removeWant(movieItem);
						CommentToast.makeText(this,R.drawable.heart_not_wantsee, "已取消想看", 2).show();
					} else {
						movieItem.setNotifyCount("" + (wantNum+1));
						MovieDataManager.getInstance().addWant(movieItem);
						CommentToast.makeText(this,R.drawable.heart,"已添加为想看电影", 2).show();
					}
					//缓存数据
                    String json = JsonHelper.getInstance().toJson(MovieDataManager.getInstance().getWantList());
					UserStore.getInstance().putString("my_want_cache", json);
					
				}
			}
			updateMovieViews();
		}
	}
	
	/**
	 * Request 4000 comes back from city selection and opens the cinema tab only if a city code now
	 * exists; request 1010 toggles want-to-see. resultCode is not checked for either.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4000:
			boolean needSelectCity = StringUtils.isEmpty(MovieDataManager.getInstance().getUserInfo().getCityCode());
			if (!needSelectCity)
				openCinemaTab();
			break;
		case 1010:
			//处理想看电影
			toggleWantSee();
			break;
		default:		
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	/**
	 * Adds at most four tags from the space-separated category string, clearing old tags first. "A
	 * B C D E" gives tags A to D. An empty string, or one made only of spaces (which splits into
	 * zero parts), adds a single default tag without clearing.
	 */
	private void showCategories(String category) {
		
		if (StringUtils.isEmpty(category))
			addTypeTag("默认");
		else {
			String[] categories = category.split(" ");
			if (categories.length == 0) addTypeTag("默认");
			else {
				typeLayout.removeAllViews();

				int length = categories.length > 4 ? 4 : categories.length;
				for (int i = 0; i < length; i++) {
					addTypeTag(categories[i]);
				}
			}	
		}		
	}
	
	
	/**
	 * Each tag is a centered 45x20 dp label with a 7 dp right margin, appended to typeLayout.
	 */
	private void addTypeTag(String stype) {
		TextView textView = new TextView(this);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(StringUtils.dip2px(this, 45), StringUtils.dip2px(this, 20));
		para.setMargins(0, 0,StringUtils.dip2px(this, 7), 0);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(R.color.color_v2_text_black_3));
		textView.setTextSize(12);
		textView.setText(stype);
		textView.setLayoutParams(para);
		textView.setBackgroundResource(R.drawable.movie_type_bg);
		typeLayout.addView(textView);
	}
	
	/**
	 * Title is the name in title marks plus the grade for an available movie or the want count
	 * otherwise. Content is the release date as month and day plus the highlight. movieItem must
	 * be non-null.
	 */
	private ShareData.ShareContent buildGradeShareContent()
    {
        String my_score = "";
        if (movieItem.isAvailable())
            my_score = movieItem.getGrade() + "分";
        else
            my_score = movieItem.getNotifyCount() + "人想看";
        String title = "《" + movieItem.getName() + "》" + my_score;
        String content = "";
        try
        {
        	// java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d; any other or null value throws,
        	// and the catch falls back to the raw release string.
        	Date data = Date.valueOf(movieItem.getReleaseDate());
        	content = new SimpleDateFormat("MM月dd日").format(data) + "上映， "+movieItem.getHighlight();
        	
        }catch(Exception exp)
        {
        	content = movieItem.getReleaseDate() + "上映，" + movieItem.getHighlight();
        }
        String url = "http://tickets.example/movie/detail.html?movieId=" + movieItem.getId();
        String imageurl = movieItem.getLogo2();
        return new ShareData.ShareContent(title, content, url, imageurl);
    }
	
	/**
	 * Uses the same title rule as buildGradeShareContent, but joins name, score and release date
	 * into one string that serves as both title and text.
	 */
	private ShareData.ShareContent buildDateShareContent()
    {
        String my_score = "";
        if (movieItem.isAvailable())
            my_score = movieItem.getGrade() + "分";
        else
            my_score = movieItem.getNotifyCount() + "人想看";
        String content = "《" + movieItem.getName() + "》" + my_score;
        String openDate = "";
        try
        {
        	Date data = Date.valueOf(movieItem.getReleaseDate());
        	openDate = new SimpleDateFormat("MM月dd日").format(data) + "上映";
        }catch(Exception exp)
        {
        	openDate = movieItem.getReleaseDate() + "上映";
        }
        String smsContent = content + "，" + openDate;
        String url = "http://tickets.example/movie/detail.html?movieId=" + movieItem.getId();
        String imageurl = movieItem.getLogo2();
        return new ShareData.ShareContent(smsContent, smsContent, url, imageurl);
    }

	/**
	 * Starts VideoActivity only for a non-empty trailer URL that is not the literal "null", then
	 * records two analytics events.
	 */
	private void playPreview() {
		if(movieItem != null && !StringUtils.isEmpty(movieItem.getMobilePreview()) && !"null".equals(movieItem.getMobilePreview())) {
			Intent intent = new Intent(this, VideoActivity.class);
			intent.putExtra("video_url", movieItem.getMobilePreview());
			startActivity(intent);
			MovieDataManager.getInstance().getEventWatcher().addEvent("click_count", "预告片播放");
			MobileAnalysis.getInstance().addEvent("po", "movie_video");
		}
	}
	/**
	 * Puts movieItem's id in the mCurrnetMovieId extra, so movieItem must be non-null when this
	 * runs.
	 */
	private void openCinemaTab() {
		Intent i = new Intent(MovieDetailActivity.this,TabCinemaActivity.class);
		i.putExtra("mCurrnetMovieId", movieItem.getId());
		startActivity(i);
	}

	// 把图片裁成圆角
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// The output is a transparent ARGB_8888 bitmap the size of the input. A rounded rectangle
		// with a 10-pixel radius is drawn first, and the source is then painted with SRC_IN so
		// that only pixels inside that shape keep the image; the input bitmap is not modified.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(-12434878);
		canvas.drawRoundRect(rectF, 10.0f, 10.0f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * The static accessors from here on give helper classes access to private fields and methods.
	 * Each takes the activity explicitly, and each setter returns the value it stored.
	 */
	public static ImageView getExpandedPosterImage(MovieDetailActivity activity) {
		return activity.expandedPosterImage;
	}

	public static void doToggleWantSee(MovieDetailActivity activity) {
		activity.toggleWantSee();
	}

	public static String getMovieId(MovieDetailActivity activity) {
		return activity.movieId;
	}

	// 只给当前在屏幕内的剧照设置图片，移出屏幕的剧照释放背景
	public static void loadVisibleStills(MovieDetailActivity activity) {
		// Runs only while the stills strip is visible. Each still view is judged on screen or off
		// by its window position.
		if (activity.stillsLayout != null && activity.stillsLayout.getVisibility() == View.VISIBLE) {
			int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
			int[] lastLocation = new int[2];
			for (int i = 0; i < activity.stillsLayout.getChildCount(); i++) {
				ImageView child = (ImageView) activity.stillsLayout.getChildAt(i);
				int[] location = new int[2];
				child.getLocationInWindow(location);
				// On screen means a non-zero left edge, a right edge past 0, a left edge before
				// the screen width, and an x different from the last handled view. A view whose
				// left edge is exactly 0 is treated as off screen.
				if (location[0] != 0 && location[0] + child.getWidth() > 0 && location[0] < screenWidth
						&& (lastLocation[0] == 0 || location[0] != lastLocation[0])) {
					// A cached, unrecycled bitmap is reused as the background. Otherwise Picasso
					// loads the still's logo1 with a placeholder, unless loadCountCache already
					// holds 5 or more for that URL; this method only reads that count.
					Bitmap bitmap = activity.bitmapCache.get(child);
					if (bitmap != null && !bitmap.isRecycled()) {
						child.setBackgroundDrawable(new BitmapDrawable(bitmap));
						lastLocation = location;
					} else {
						if (child.getTag() != null && child.getTag() instanceof MovieListItem.Stills) {
							MovieListItem.Stills still = (MovieListItem.Stills) child.getTag();
							if ((activity.loadCountCache.get(still.getLogo1()) != null ? activity.loadCountCache.get(still.getLogo1()).intValue() : 0)
									< 5) {
								Picasso.with(activity).load(still.getLogo1())
										.placeholder(R.drawable.loading_juzhao).into(child);
							}
						}
						lastLocation = location;
					}
				} else {
					// Off-screen views lose their background and their cache entry is set to null,
					// so the strip keeps no bitmap for them.
					child.setBackgroundDrawable(null);
					activity.bitmapCache.put(child, null);
				}
			}
		}
	}

	public static boolean isActivityActive(MovieDetailActivity activity) {
		return activity.isActive;
	}

	public static Handler getRefreshHandler(MovieDetailActivity activity) {
		return activity.refreshHandler;
	}

	/**
	 * Needs both movieItem and post; the comment page URL carries the movie id and the post id.
	 */
	public static ShareData.ShareContent buildCommentShareContent(MovieDetailActivity activity) {
		String title = String.format("与您分享《%s》影评", activity.movieItem.getName());
		String text = activity.post.getText();
		String url = String.format("http://tickets.example/wap/Moviecomment.html?movieId=%s&postId=%s", activity.movieItem.getId(),
				Integer.valueOf(activity.post.getPostId()));
		String imageurl = activity.movieItem.getLogo2();
		return new ShareData.ShareContent(title, text, url, imageurl);
	}

	public static int setLoadState(MovieDetailActivity activity, int loadState) {
		activity.loadState = loadState;
		return loadState;
	}

	public static View getLoadingHintView(MovieDetailActivity activity) {
		return activity.loadingHintView;
	}

	public static Post setPost(MovieDetailActivity activity, Post post) {
		activity.post = post;
		return post;
	}

	public static MovieListItem setMovieItem(MovieDetailActivity activity, MovieListItem item) {
		activity.movieItem = item;
		return item;
	}

	/**
	 * Returns null and shows an error toast when no movie is loaded. The score is cast to int in
	 * the title, so 7.9 reads as 7.
	 */
	public static ShareData.ShareContent buildScoreShareContent(MovieDetailActivity activity, float score) {
		ShareData.ShareContent content;
		if (activity.movieItem == null) {
			Toast.makeText(activity, "获取影片详情失败！请您重试哦", Toast.LENGTH_LONG).show();
			content = null;
		} else {
			String title = "我给《" + activity.movieItem.getName() + "》打" + (int) score + "分";
			String text = activity.movieItem.getReleaseDate() + "上映，" + activity.movieItem.getHighlight();
			String url = "http://tickets.example/movie/detail.html?movieId=" + activity.movieItem.getId();
			String imageurl = activity.movieItem.getLogo2();
			content = new ShareData.ShareContent(title, text, url, imageurl);
		}
		return content;
	}

	public static String setPendingShareText(MovieDetailActivity activity, String text) {
		activity.pendingShareText = text;
		return text;
	}

	/**
	 * Opens the share popup at screen center; ShareWithContentListener carries the score and
	 * description to the chosen platform.
	 */
	public static void showScoreSharePopup(MovieDetailActivity activity, float score, String desc) {
		MobileAnalysis.getInstance().addEvent("movie_share", "");
		List<SharePlatform> platforms = new ArrayList<SharePlatform>(5);
		platforms.add(SharePlatform.WECHAT);
		platforms.add(SharePlatform.WECHAT_TIMELINE);
		platforms.add(SharePlatform.YIXIN);
		platforms.add(SharePlatform.YIXIN_TIMELINE);
		platforms.add(SharePlatform.WEIBO);
		platforms.add(SharePlatform.QQ);
		platforms.add(SharePlatform.QQ_ZONE);
		ShareManager.initSharePopupWindow(activity, new ShareWithContentListener(activity, score, desc), platforms)
				.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Requests an image URL for the current post and passes the title, comment URL and listener to
	 * WeiboImageShareCallback; movieItem and post must both be set.
	 */
	public static void sharePostImage(MovieDetailActivity activity, OnShareListener listener) {
		String title = "分享来自《" + activity.movieItem.getName() + "》的影评 ";
		String url = String.format("http://tickets.example/wap/Moviecomment.html?movieId=%s&postId=%s", activity.movieItem.getId(),
				Integer.valueOf(activity.post.getPostId()));
		new GetPostImageUrlRequest(String.valueOf(activity.post.getPostId()))
				.StartRequest(new WeiboImageShareCallback(activity, title, url, listener));
	}

	/**
	 * Builds a detached share card without attaching it to the window. The rating bar gets half
	 * the score, so 8 shows 4 stars, and the poster loads through CachingImageLoader, whose
	 * listener receives the card, score, listener and platform.
	 */
	public static void shareScoreImage(MovieDetailActivity activity, OnShareListener listener, SharePlatform platform, float score) {
		if (activity.movieItem == null) {
			Toast.makeText(activity, "获取影片详情失败！请您重试哦", Toast.LENGTH_LONG).show();
		} else {
			View view = activity.inflater.inflate(R.layout.share_score_content, null);
			ImageView scoreImage = (ImageView) view.findViewById(R.id.imgScoreShare);
			TextView scoreText = (TextView) view.findViewById(R.id.textScoreShare);
			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBarScore);
			TextView scoreValueText = (TextView) view.findViewById(R.id.textScoreShare2);
			TextView movieNameText = (TextView) view.findViewById(R.id.textMovieName);
			scoreText.setText("我给电影");
			ratingBar.setRating(score / 2.0f);
			// Float concatenation shows one decimal at least: a score of 8 appears as "8.0".
			scoreValueText.setText("" + score);
			movieNameText.setText(activity.movieItem.getName());
			CachingImageLoader.load(activity.movieItem.getLogo2(), new MovieShareImageListener(activity, scoreImage, view, score, listener, platform));
		}
	}

	// 未登录时只保存到本地缓存，登录时同时提交到服务器
	public static void saveMovieScore(MovieDetailActivity activity, String movieId, float score, String desc) {
		// Logged out: updates the matching entry's grade and description in the shared score list
		// or appends a new one, caches the JSON under "my_movie_score_cache" and returns without
		// any request.
		if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
			ArrayList<GiveMovieScore> scores = MovieDataManager.getMovieScores();
			Iterator<GiveMovieScore> iterator = scores.iterator();
			boolean found = false;
			while (iterator.hasNext()) {
				GiveMovieScore item = iterator.next();
				if (item.getMovieId().equals(movieId)) {
					// The cast truncates, so a score of 8.6 is stored as "8".
					item.setgrade(String.valueOf((int) score));
					item.setDesc(desc);
					found = true;
					break;
				}
			}
			if (!found) {
				GiveMovieScore item = new GiveMovieScore();
				item.setMovieId(movieId);
				item.setgrade(String.valueOf((int) score));
				item.setDesc(desc);
				scores.add(item);
			}
			String json = JsonHelper.getInstance().toJson(scores);
			UserStore.getInstance().putString("my_movie_score_cache", json);
			return;
		}
		// Logged in: the same update, but each path also sends GiveMovieScoreRequest with
		// "movieId|grade" and "0". Movie "42" scored 8.6 sends "42|8". An existing entry uses
		// ScoreSaveCallback and a new one uses ScoreSaveFallbackCallback.
		ArrayList<GiveMovieScore> scores = MovieDataManager.getMovieScores();
		Iterator<GiveMovieScore> iterator = scores.iterator();
		boolean found = false;
		while (iterator.hasNext()) {
			GiveMovieScore item = iterator.next();
			if (!item.getMovieId().equals(movieId)) {
				continue;
			}
			item.setgrade(String.valueOf((int) score));
			item.setDesc(desc);
			new GiveMovieScoreRequest(item.getMovieId() + "|" + item.getgrade(), "0")
					.StartRequest(new ScoreSaveCallback(activity, movieId, score, desc));
			found = true;
			break;
		}
		if (!found) {
			GiveMovieScore item = new GiveMovieScore();
			item.setMovieId(movieId);
			item.setgrade(String.valueOf((int) score));
			item.setDesc(desc);
			scores.add(item);
			new GiveMovieScoreRequest(item.getMovieId() + "|" + item.getgrade(), "0")
					.StartRequest(new ScoreSaveFallbackCallback(activity, movieId, score, desc));
		}
		// The list is saved under "my_movie_score" right after the request starts, before the
		// server answers.
		String json = JsonHelper.getInstance().toJson(scores);
		UserStore.getInstance().putString("my_movie_score", json);
	}

	public static boolean setHasNewComment(MovieDetailActivity activity, boolean hasNewComment) {
		activity.hasNewComment = hasNewComment;
		return hasNewComment;
	}

	public static MovieListItem getMovieItem(MovieDetailActivity activity) {
		return activity.movieItem;
	}

	/**
	 * Grows the header from height 0 to end, the reverse of the collapse started in onScroll.
	 */
	public static void animateHeaderFromTop(MovieDetailActivity activity, int end) {
		activity.animateHeader(0, end);
	}

	public static boolean setDetailLoaded(MovieDetailActivity activity, boolean detailLoaded) {
		activity.detailLoaded = detailLoaded;
		return detailLoaded;
	}

	public static void doBindMovieDetails(MovieDetailActivity activity) {
		activity.bindMovieDetails();
	}

	public static boolean setAnimationEnabled(MovieDetailActivity activity, boolean animationEnabled) {
		activity.animationEnabled = animationEnabled;
		return animationEnabled;
	}

	public static CommentListState getCommentState(MovieDetailActivity activity) {
		return activity.commentState;
	}

	public static boolean setHeaderVisible(MovieDetailActivity activity, boolean headerVisible) {
		activity.headerVisible = headerVisible;
		return headerVisible;
	}

	/**
	 * CommentSuccessBroadcastReceiver calls this right after resetting commentState, so the
	 * request uses whatever cursor the reset leaves.
	 */
	public static void doLoadHotComments(MovieDetailActivity activity) {
		activity.loadHotCommentsPage();
	}

	public static LinearLayout getHeaderProgressLayout(MovieDetailActivity activity) {
		return activity.headerProgressLayout;
	}

	public static void doUpdateMovieViews(MovieDetailActivity activity) {
		activity.updateMovieViews();
	}

	public static View getLoadingFooter(MovieDetailActivity activity) {
		return activity.loadingFooter;
	}

	public static PinnedHeaderExpandableListView getCommentList(MovieDetailActivity activity) {
		return activity.commentList;
	}

	public static CommentAdapter getCommentAdapter(MovieDetailActivity activity) {
		return activity.commentAdapter;
	}

	public static View getBlankFooter(MovieDetailActivity activity) {
		return activity.blankFooter;
	}

	public static boolean hasNewComment(MovieDetailActivity activity) {
		return activity.hasNewComment;
	}

	/**
	 * Posts SelectGroupRunnable to the list's own message queue, so it runs on the UI thread 500
	 * ms later.
	 */
	public static void scheduleGroupSelection(MovieDetailActivity activity) {
		SelectGroupRunnable runnable = new SelectGroupRunnable(activity);
		activity.commentList.postDelayed(runnable, 500L);
	}

	public static RelativeLayout getBigImageHintLayout(MovieDetailActivity activity) {
		return activity.bigImageHintLayout;
	}

	public static boolean isDetailLoaded(MovieDetailActivity activity) {
		return activity.detailLoaded;
	}

	public static ImageView getExpandHintImage(MovieDetailActivity activity) {
		return activity.expandHintImage;
	}

	public static LinearLayout getDetailDescLayout(MovieDetailActivity activity) {
		return activity.detailDescLayout;
	}

	public static LinearLayout getPlotShortLayout(MovieDetailActivity activity) {
		return activity.plotShortLayout;
	}

	public static ImageView getPosterImage(MovieDetailActivity activity) {
		return activity.posterImage;
	}

	public static boolean isHeaderVisible(MovieDetailActivity activity) {
		return activity.headerVisible;
	}

	public static boolean isAnimationEnabled(MovieDetailActivity activity) {
		return activity.animationEnabled;
	}

	public static LinearLayout getBottomLayout(MovieDetailActivity activity) {
		return activity.bottomLayout;
	}

	public static void doPlayPreview(MovieDetailActivity activity) {
		activity.playPreview();
	}

	public static RelativeLayout getExpandedPosterContainer(MovieDetailActivity activity) {
		return activity.expandedPosterContainer;
	}

	public static ShareData.ShareContent getGradeShareContent(MovieDetailActivity activity) {
		return activity.buildGradeShareContent();
	}

	public static ShareData.ShareContent getDateShareContent(MovieDetailActivity activity) {
		return activity.buildDateShareContent();
	}

	/**
	 * The only share builder that passes a null title; the text is the name in title marks plus
	 * the highlight, and movieItem must be non-null.
	 */
	public static ShareData.ShareContent buildSummaryShareContent(MovieDetailActivity activity) {
		String text = "分享《" + activity.movieItem.getName() + "》: " + activity.movieItem.getHighlight();
		String url = "http://tickets.example/movie/detail.html?movieId=" + activity.movieItem.getId();
		String imageurl = activity.movieItem.getLogo2();
		return new ShareData.ShareContent(null, text, url, imageurl);
	}
}
