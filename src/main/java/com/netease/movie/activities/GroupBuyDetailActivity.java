/*
 * Shows the detail page of one group-buy deal. The deal id comes from the launching intent, and a
 * detail request is sent with the user's city and last stored location. The response either
 * redirects to a web page or fills the price, stock, countdown, notice, cinema and movie sections.
 * The status field drives refreshUI, which switches between the progress panel and the deal panel.
 * A deal with a share id triggers a second request that enables a title-bar share button. A
 * handler re-checks the end time five seconds after each render and reloads once the deal has
 * expired, while a ClockView counts down to the start and calls onTimeUp.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.json.JsonSerializer;
import com.common.location.BaseLocationWrapper;
import com.common.log.Log;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.adapter.ActivityAdapter;
import com.netease.movie.adapter.SharePopupWindowAdapter;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.GroupBuyItem;
import com.netease.movie.document.GroupBuyListItem;
import com.netease.movie.share.ShareData;
import com.netease.movie.document.UserInfo;
import com.netease.movie.preference.Preference;
import com.netease.movie.requests.GetGroupDetailRequest;
import com.netease.movie.requests.GetShareDataRequest;
import com.netease.movie.requests.GetShareDataRequest.GetShareDataResponse;
import com.netease.movie.view.ClockView;
import com.netease.movie.view.FloatingScrollView;
import com.netease.movie.view.SharePopupWindow;
import com.netease.tech.analysis.MobileAnalysis;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 团购详情页
 *
 */
public class GroupBuyDetailActivity extends BaseActivity implements View.OnClickListener, ClockView.OnTimeUpListener{
	/**
	 * Query parameter name that checkIntent reads from a launching URI.
	 */
	public static final String GROUPONID = "grouponId";
	/**
	 * Values for status: LOADING is set before every request, and the request callback replaces it
	 * with OK, NONE or ERROR.
	 */
	public static final int OK = 1000;
	public static final int ERROR = 1001;
	public static final int NONE = 1002;
	private static final String TAG = "GroupBuyDetailActivity";
	public static final int LOADING = 1003;
	private GroupBuyItem currentGroupItem;
	private String groupBuyId;
	private ImageView topImage;
	private TextView currentPrice;
	private TextView oldPrice;
	private TextView remainCount;
	private LinearLayout layoutPrice;
	private LinearLayout layoutDetail;
	private TextView groupBuyDesc;
	private Button btnPayNow;
	private FloatingScrollView scrollLayout;
	/**
	 * Holds one of OK, ERROR, NONE or LOADING; refreshUI reads it to pick which panel and hint to
	 * show.
	 */
	private int status;
	Button btnRefresh;
	private ClockView clockView;
	private TextView saleCount;
	private TextView remain_time;
	private TextView remain_day;
	private TextView showInMap;
	private LinearLayout layoutStatus;
	private LinearLayout layoutNotStartTime;
	private LinearLayout layoutProgress;
	private TextView progressHint;
	private ProgressBar progressBar;
	private TextView group_notice;
	private TextView mCinemaName;//影院名称
	private TextView mCinemaLocation;//位置信息
	private TextView mCinemaHint;//距离文本
	private TextView mCinemaCount;//影院总数
	private LinearLayout layoutGroupBuy;
	/**
	 * Cinemas of the deal currently shown, taken from the item in setupGroupBuyInfo and passed to
	 * setupCinemaList.
	 */
	private Cinema[] mCinemas;
	private RelativeLayout mNeareastCinemaLayout;
	private RelativeLayout mShowAllCinemaLayout; 
	private View mShowAllCinemaUpline;
	private RelativeLayout mCheckMovieDetailLayout;
	private View mCheckMovieDetailUpline;
	/**
	 * Refilled from the detail response's cinema array on each load, and cleared first so reloads
	 * do not add duplicate entries.
	 */
	private ArrayList<Cinema> cinemaList = new ArrayList<Cinema>();

	/**
	 * Message code for the end-time check; setupGroupBuyInfo posts it five seconds after a render
	 * while the deal still has time left, and the handler does not post it again itself.
	 */
	public static final int EVENT_CHECK_REMAIN_TIME = 2000;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Set once the end time has passed, so this handler triggers only one reload; it lives
		// inside the handler and is never reset.
		private boolean isExpried = false;
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == EVENT_CHECK_REMAIN_TIME) {
				if (!isExpried && currentGroupItem != null) {
					int[] timeRemain2End = caculateTime(currentGroupItem.getEndDate());
					// caculateTime returns null when the end date is empty, cannot be parsed or is
					// not in the future. statusChange is set before reloading so the next render
					// does not schedule another check, and so onTimeUp no longer changes the
					// status.
					if (timeRemain2End == null) {
						isExpried = true;
						statusChange = true;
						loadGroupBuyInfo();
					}
				}
			} else if (444 == msg.what) {
				if (scrollLayout != null) {
					scrollLayout.requestLayout();
					scrollLayout.invalidate();
				}
			}
		}
	};
	
	/**
	 * Receives the share data requested after a detail load, rewrites every platform's jump URL
	 * for the deal's share id, then wires up the share button. It reads currentGroupItem, which is
	 * assigned before the request starts.
	 */
	private RequestCallback mGetShareDataListener = new RequestCallback() {
        @Override
        public void onRequestComplete(NetworkResponse aBaseResponse) {
            if (aBaseResponse instanceof GetShareDataResponse) {
                ShareData tShareData = ((GetShareDataResponse) aBaseResponse).getShareData();
                if (null == tShareData) {
                    Log.error(TAG, "No share data");
                } else {
                    resetShareData(tShareData, currentGroupItem.getShareId());
                    handleShareData(tShareData);
                }
            } else {
                Log.error(TAG, "Not supported response!");
            }
        }
    };
    
    /**
     * Set once the deal's status has changed on screen, either by the start countdown ending or by
     * the end-time check. It keeps onTimeUp from running twice and stops further end-time checks
     * from being scheduled.
     */
    private boolean statusChange = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_buy_activity);
		setTitle("团购详情");
		// Without a usable deal id there is nothing to request, so the activity closes at once.
		if (!checkIntent()) {
			finish();
		} else {
			// onActive must bind the views before loadGroupBuyInfo runs, because the load calls
			// refreshUI, which touches them immediately.
			onActive();
			loadGroupBuyInfo();
			MobileAnalysis.getInstance().addEvent("po", "groupon_order_detail");
			MobileAnalysis.getInstance().addEvent("po", "groupon_detail");
		}
	}

	/**
	 * Takes the deal id from the first source present: the data URI's grouponId parameter, the
	 * string extra "id", or the id of a GroupBuyListItem deserialized from the JSON extra "data".
	 * Returns true when the source used gave an id.
	 */
	private boolean checkIntent() {
		boolean result = false;
		Uri externalUri = getIntent().getData();
		if (externalUri != null) {
			groupBuyId = externalUri.getQueryParameter(GROUPONID);
			result = !Tools.isEmpty(groupBuyId);
		} else {
			String id = getIntent().getStringExtra("id");
			if (!Tools.isEmpty(id)) {
				groupBuyId = id;
				result = true;
			} else {
				String data = getIntent().getStringExtra("data");
				GroupBuyListItem item = JsonSerializer.getInstance().deserialize(data, GroupBuyListItem.class);
				if (item != null && item.getId() != null) {
					groupBuyId = item.getId();
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Binds every view and click listener. The cinema name, location and hint views are looked up
	 * inside the nearest-cinema layout rather than in the whole window.
	 */
	private void onActive() {
		hideLeftButton();
		hideRightButton();
		group_notice = (TextView)findViewById(R.id.group_notice);
		remain_day = (TextView)findViewById(R.id.remain_day);
		clockView = (ClockView) findViewById(R.id.clock_view);
		btnRefresh = (Button) findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(this);
		clockView.setListener(this);
		scrollLayout = (FloatingScrollView) findViewById(R.id.scroll_layout);

		layoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
		progressHint = (TextView) findViewById(R.id.progress_hint);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		layoutPrice = (LinearLayout) findViewById(R.id.layout_price);
		layoutDetail = (LinearLayout) findViewById(R.id.layout_detail);
		layoutGroupBuy = (LinearLayout) findViewById(R.id.layout_groupbuy);

		topImage = (ImageView) findViewById(R.id.img_top_logo);
		currentPrice = (TextView) findViewById(R.id.current_price);
		oldPrice = (TextView) findViewById(R.id.old_price);
		remainCount = (TextView) findViewById(R.id.remain_count);
		groupBuyDesc = (TextView) findViewById(R.id.group_buy_desc);
		btnPayNow = (Button) findViewById(R.id.buy);
		saleCount = (TextView) findViewById(R.id.sale_count);
		remain_time = (TextView) findViewById(R.id.remain_time);
		layoutStatus = (LinearLayout) findViewById(R.id.layout_status);
		layoutNotStartTime = (LinearLayout) findViewById(R.id.layout_not_start_time);
		showInMap = (TextView)findViewById(R.id.show_in_map);
		showInMap.setOnClickListener(this);
		btnPayNow.setOnClickListener(this);
		//初始化影院名称，位置信息，距离，影院总数和其layout
        mCheckMovieDetailUpline = findViewById(R.id.check_movie_detail_upline);
        mCheckMovieDetailLayout = (RelativeLayout)findViewById(R.id.check_movie_detail_relativelayout);
		mNeareastCinemaLayout = (RelativeLayout)findViewById(R.id.neareast_cinema);
		mNeareastCinemaLayout.setOnClickListener(this);
		mCinemaName = (TextView)mNeareastCinemaLayout.findViewById(R.id.cinema_name);
		mCinemaLocation = (TextView)mNeareastCinemaLayout.findViewById(R.id.location_text);
		mCinemaHint = (TextView)mNeareastCinemaLayout.findViewById(R.id.neareast_hint);
		
		mShowAllCinemaUpline = findViewById(R.id.check_all_cinema_upline);
		mShowAllCinemaLayout = (RelativeLayout) findViewById(R.id.check_all_cinema_relativelayout);
		mCinemaCount = (TextView)findViewById(R.id.cinema_number);
		// Runs last because setFloatingView needs the price bar, top image and detail layout
		// already bound.
		scrollLayout.setFloatingView(layoutPrice, topImage, layoutDetail);
	}

	/**
	 * Any status other than OK shows the progress panel with a hint; the spinner appears only for
	 * LOADING, and the refresh button only for ERROR. OK shows the deal panel and fills it from
	 * currentGroupItem.
	 */
	private void refreshUI() {

		if (status != OK) {
			layoutProgress.setVisibility(View.VISIBLE);
			layoutGroupBuy.setVisibility(View.GONE);
			btnRefresh.setVisibility(View.GONE);
			if (status == LOADING) {
				progressBar.setVisibility(View.VISIBLE);
				progressHint.setText("正在加载数据...");
			} else if (status == NONE) {
				progressBar.setVisibility(View.GONE);
				progressHint.setText("暂无团购相关数据");
			} else if (status == ERROR) {
				progressBar.setVisibility(View.GONE);
				progressHint.setText("网络不给力哦，请检查网络后刷新");
				btnRefresh.setVisibility(View.VISIBLE);
			}
		} else {

			layoutProgress.setVisibility(View.GONE);
			layoutGroupBuy.setVisibility(View.VISIBLE);
			if (currentGroupItem != null) {
				setupGroupBuyInfo(currentGroupItem);
			}

		}
	}

	/**
	 * Marks the page LOADING, then requests the deal detail with the user's city code and the
	 * coordinates stored as JSON under "BDLocation". Both coordinates go as empty strings when no
	 * location is stored. The same method runs on first open, on the refresh button, after a
	 * successful login and when the deal expires.
	 */
	private void loadGroupBuyInfo() {

		status = LOADING;
		refreshUI();
		
		String cityId = AppContext.getInstance().getUserInfo().getCityCode();
		String bdLocationString = Preference.getInstance().getString("BDLocation");
		String longti = "";
		String latitude = "";
		BaseLocationWrapper loc = JsonSerializer.getInstance().deserialize(bdLocationString, BaseLocationWrapper.class);
		if(loc != null){
			// Coordinates are turned into strings by concatenation, so 120.15 becomes "120.15".
			longti = "" + loc.getLongtitude();
			latitude = "" + loc.getLatitude();
		}
				
		GetGroupDetailRequest request = new GetGroupDetailRequest(groupBuyId, cityId, longti, latitude);
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				if (response != null) {
					// A failed response, or a response of another type, sets ERROR, which shows
					// the refresh button.
					if (response.isSuccess() && response instanceof GetGroupDetailRequest.GroupBuyDetailResponse) {
						GetGroupDetailRequest.GroupBuyDetailResponse res = (GetGroupDetailRequest.GroupBuyDetailResponse) response;
						if (res.getObject() != null) {
							status = OK;
							currentGroupItem = res.getObject();
							// A deal with a WAP URL is shown as a web page instead: the page is
							// opened, this activity closes, and the final refreshUI is skipped.
							if (Tools.isNotEmpty(currentGroupItem.getWapUrl())) {
							    jumToWap(currentGroupItem.getWapUrl());
							    finish();
							    return;
							}
							
							// The share icon is added disabled; handleShareData enables it only
							// once share data with at least one supported platform arrives.
							if(Tools.isNotEmpty(currentGroupItem.getShareId())){
							    rightImage = addIconButton(R.drawable.title_button_share_selector);//初始化分享功能图标
					            rightImage.setEnabled(false);
							    new GetShareDataRequest(currentGroupItem.getShareId()).StartRequest(mGetShareDataListener);
							}
						} else {
							// A successful response with no deal object shows the no-data hint.
							status = NONE;
						}
						cinemaList.clear();
						if(null != res.getCinemaList()){
							for(int i =0; i<res.getCinemaList().length; i++){
								cinemaList.add(res.getCinemaList()[i]);
							}
						}
					} else {
						status = ERROR;
					}
				}
				// Runs for every outcome except the WAP redirect, so the panel matches the new
				// status.
				refreshUI();
			}
		});

	}

	/**
	 * 将分享数据中各平台的jumpUrl替换为h5页面链接
	 */
	private void resetShareData(ShareData aShareData, String aShareID) {
        // Every platform entry gets the same jump URL, built by appending the share id to a fixed
        // page address. Platforms absent from the share data are skipped.
        String tNewJumpUrl = "http://tickets.example/wap/groupshare.html?groupBuyId=&shareId=" + aShareID;
        if (null != aShareData) {
            if (null != aShareData.getWxObj()) {
                aShareData.getWxObj().setJumpurl(tNewJumpUrl);
            }
            if (null != aShareData.getWxtObj()) {
                aShareData.getWxtObj().setJumpurl(tNewJumpUrl);
            }
		    if (null != aShareData.getWbObj()) {
                aShareData.getWbObj().setJumpurl(tNewJumpUrl);
            }
		    if (null != aShareData.getYxObj()) {
                aShareData.getYxObj().setJumpurl(tNewJumpUrl);
            }
		    if (null != aShareData.getYxtObj()) {
                aShareData.getYxtObj().setJumpurl(tNewJumpUrl);
            }
	    }
	}

	/**
     * 根据服务器返回的SupportMask，返回支持分享的平台
     *
     * @param aShareData
     * @return 支持分享的平台
     */
    private List<SharePopupWindowAdapter.SharePlatform> formatSharePlatform(ShareData aShareData) {
        // Capacity 5 matches the five platforms that can be added.
        ArrayList<SharePopupWindowAdapter.SharePlatform> tSharePlatformList = new ArrayList<SharePopupWindowAdapter.SharePlatform>(5);
        ShareData.SupportMask tSupportMask = aShareData.getSupportmask();

        // Without a mask the list stays empty, so handleShareData leaves the share button
        // disabled.
        if (null == tSupportMask) {
            Log.error(TAG, "No support mask: " + (null == tSupportMask));
            return tSharePlatformList;
        }

        // A platform counts as supported only when its flag equals exactly 1. handleShareData
        // checks only whether this list is empty; the popup itself receives the whole share data.
        if (1 == tSupportMask.getWxsupport()) {
            tSharePlatformList.add(SharePopupWindowAdapter.SharePlatform.WEIXIN);
        }
        if (1 == tSupportMask.getWxtsupport()) {
            tSharePlatformList.add(SharePopupWindowAdapter.SharePlatform.WEIXINTIMELINE);
        }
        if (1 == tSupportMask.getWbsupport()) {
            tSharePlatformList.add(SharePopupWindowAdapter.SharePlatform.WEIBO);
        }
        if (1 == tSupportMask.getYxsupport()) {
            tSharePlatformList.add(SharePopupWindowAdapter.SharePlatform.YIXIN);
        }
        if (1 == tSupportMask.getYxtsupport()) {
            tSharePlatformList.add(SharePopupWindowAdapter.SharePlatform.YIXINTIMELINE);
        }

        return tSharePlatformList;
    }
    
    /**
     * 处理分享数据逻辑
     *
     * @param aShareData
     */
    private void handleShareData(final ShareData aShareData) {
        List<SharePopupWindowAdapter.SharePlatform> tSharePlatformList = formatSharePlatform(aShareData);

        // With no flagged platform the button keeps the disabled state set when it was added in
        // loadGroupBuyInfo.
        if (tSharePlatformList.isEmpty()) {
            Log.error(TAG, "No support share platform");
            return;

        } else { // 加入点击事件
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.info(TAG, "OnClicked");

                    // Dims the whole window to 0.3 alpha behind the popup, which is shown at the
                    // bottom centre over the scroll view.
                    WindowManager.LayoutParams tLayoutParams = getWindow().getAttributes();
                    tLayoutParams.alpha = 0.3f;
                    getWindow().setAttributes(tLayoutParams);

                    SharePopupWindow tSharePopupWindow = new SharePopupWindow(GroupBuyDetailActivity.this, "groupon_detail_share");
                    tSharePopupWindow.setShareData(aShareData);
                    tSharePopupWindow.showAtLocation(scrollLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
            rightImage.setEnabled(true);
        }
    }
    
    /**
	 * wap团购跳转到网页活动页
	 * @param url
	 */
	private void jumToWap(String url){
		// Builds the page address from the deal URL plus cityCode and, when a location is stored,
		// longitude and latitude. The unmodified URL also goes as the extra "originUrl".
		Intent intent = new Intent(this, SubTabWebViewActivity.class);
		StringBuffer action = new StringBuffer();
		
		if(!Tools.isEmpty(url) && url != null){
			intent.putExtra("originUrl", url);
	    	action.append(url);
	    	// A URL without a query gets "?", and one with a query gets "&". So "a.html" becomes
	    	// "a.html?cityCode=…" and "a.html?x=1" becomes "a.html?x=1&cityCode=…". The cityCode
	    	// key is added even when the code is empty.
	    	if(!url.contains("?")){
	    		action.append("?");
	    	}else{
	    		action.append("&");
	    	}
	    	action.append("cityCode=");//城市信息
	    	String cityCode = AppContext.getInstance().getUserInfo().getCityCode();
	    	if (!Tools.isEmpty(cityCode)) {
	    		action.append(cityCode);
			}
	    	
	    	String bdLocationString = Preference.getInstance().getString("BDLocation");
			BaseLocationWrapper loc = JsonSerializer.getInstance().deserialize(bdLocationString, BaseLocationWrapper.class);
			if(loc != null){
				action.append("&");
		    	action.append("longitude="+loc.getLongtitude());
		    	action.append("&");
		    	action.append("latitude="+loc.getLatitude());
			}

	    }
		// The built URL travels as the intent's action string rather than as its data; with an
		// empty url the action is an empty string.
		intent.setAction(action.toString());
		startActivity(intent);
	}
	
	/**
	 * Fills the deal panel from item. The branch on activity status ("0" not started, "1" running,
	 * anything else ended) sets the buy button's text and enabled state. The steps after it run
	 * for every branch and set the notice, cinemas, stock text and movie link, and an end time
	 * already passed overrides the button to ended.
	 */
	private void setupGroupBuyInfo(GroupBuyItem item) {

		if (item != null) {

			// Loads the client poster with a placeholder and a square-crop transformation sized
			// from topImage.
			Picasso.with(this).load(item.getPosterClient()).placeholder(R.drawable.place_holder_detail).transform(new ActivityAdapter.CropSquareTransformation(GroupBuyDetailActivity.this, 0,topImage)).into(topImage);
			if (!Tools.isEmpty(currentGroupItem.getTitleClient())) {
				setTitle(currentGroupItem.getTitleClient());
			}

			currentPrice.setText(item.getPrice());
			// The strike-through marks the list price as the old price.
			oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
			oldPrice.setText("¥" + item.getListPrice());

			// The stock number feeds both the sold-out check and the remaining-count text.
			int remain = Tools.strToInt(item.getStockRemain());
			groupBuyDesc.setText(item.getDescription());

			int[] timeRemain2End = caculateTime(item.getEndDate());
			String status = item.getActivityStatus();
			if ("0".equals(status)) {
				//尚未开始
				layoutNotStartTime.setVisibility(View.VISIBLE);
				layoutStatus.setVisibility(View.GONE);
				btnPayNow.setText("即将开始");
				btnPayNow.setEnabled(false);

				// Seconds until the start: 200000 s gives day 2, so the hint shows 2 days, while
				// anything under 86400 s sets no day hint.
				int remainSecond = caculateRemainSeconds(item.getStartDate());
				int day = remainSecond / (24 * 60 * 60);
				if (day > 0) {
					String remainDay = "距离开始还有"
							+ "<font color=\"#FFD703\">" + day
							+ "</font>"
							+ "天";
					remain_day.setText(Html.fromHtml(remainDay));
				}
				// If the start is already reached, the item is flipped to running and the method
				// runs again on the running branch. Otherwise the clock counts down and calls
				// onTimeUp at zero.
				if (remainSecond <= 0) {
					item.setActivityStatus("1");
					setupGroupBuyInfo(item);
				} else {
					clockView.startTicking(remainSecond);
				}
			} else if ("1".equals(status)) {
				layoutNotStartTime.setVisibility(View.GONE);
				layoutStatus.setVisibility(View.VISIBLE);
				//团购进行中
				if (remain <= 0&& item.getIsStockEnable() == 1) {
					remainCount.setText("已抢光");
					btnPayNow.setText("已抢光");
					btnPayNow.setEnabled(false);
				} else {
					// Checks run in order: already joined on a non-repeatable deal, new-user-only
					// deal, unsupported city. The button is enabled only when none of them apply.
					if(item.getIsJoined() == 1 && item.getIsRepeattable() == 0){
						btnPayNow.setText("已抢购");
						btnPayNow.setEnabled(false);
						
					}else if(item.getIsReg() == 1){//新用户
						btnPayNow.setText("仅限新用户");
						btnPayNow.setEnabled(false);
					} else if (item.getIsCitySupport()==0){//不支持此城市
						btnPayNow.setText("不支持此城市");
						btnPayNow.setEnabled(false);
					} else {
						btnPayNow.setText("立即抢购");
						btnPayNow.setEnabled(true);
					}
				}
				
				String buyUserCount =  item.getBuyUserCount();
				// A missing count, or the literal text "null", is shown as 0.
				if (Tools.isEmpty(item.getBuyUserCount()) || "null".equals(item.getBuyUserCount())) {
					buyUserCount = "0";
				}
				String count = "<font color=\"#000000\">"+buyUserCount+"</font>" + "人已购买";
				saleCount.setText(Html.fromHtml(count));
				
				if (timeRemain2End != null) {
					// Example: 200000 seconds left gives {2, 7, 33, 20}, shown as 2 days 7 hours
					// 33 minutes. Three or more days show a fixed text instead of a countdown.
					if (timeRemain2End[0] >= 3) {
				        remain_time.setText("剩余3天以上");
					} else {
						String time = "<font color=\"#000000\"><b>" + timeRemain2End[0] + "</b></font>";
				        time = time + "天";
				        time = time + "<font color=\"#000000\"><b>" + timeRemain2End[1] + "</b></font>";
				        time = time + "小时";
				        time = time + "<font color=\"#000000\"><b>" + timeRemain2End[2] + "</b></font>";
				        time = time + "分";
				        remain_time.setText(Html.fromHtml(time));
					}
				}else{
					remain_time.setText("已结束");
				}
			} else {
				//团购已经结束
				layoutNotStartTime.setVisibility(View.GONE);
				layoutStatus.setVisibility(View.VISIBLE);
				btnPayNow.setText("已结束");
				btnPayNow.setEnabled(false);
				
				String buyUserCount =  item.getBuyUserCount();
				if (Tools.isEmpty(item.getBuyUserCount()) || "null".equals(item.getBuyUserCount())) {
					buyUserCount = "0";
				}
				String count = "<font color=\"#000000\"><b>"+buyUserCount+"</b></font>" + "人已购买";
				saleCount.setText(Html.fromHtml(count));
				remain_time.setText("已结束");
			}
			mCinemas = item.getCinemaList();
			String useEndTime = "";
			// An absolute end date of use wins over a number of valid days; with neither, only the
			// notice is shown. The text is rendered as HTML, so the br tag puts the notice on its
			// own line.
			if (Tools.isNotEmpty(item.getUseEndDate())) {
				useEndTime = "使用期限:" + item.getUseEndDate() + "前有效<br>";
			} else if (Tools.isNotEmpty(item.getValidDays())) {
				useEndTime = "使用期限，自购买之日起，" + item.getValidDays() + "内有效<br>";
			}
			group_notice.setText(Html.fromHtml(useEndTime + item.getNoticeClient()));
			setupCinemaList(mCinemas);
			// 库存启用且允许显示时才显示剩余份数
			if(item.getIsStockEnable() == 1){
				if(item.getIsRemainDisplay() == 1){
					remainCount.setVisibility(View.VISIBLE);
					if(remain > 0){
						remainCount.setText("仅剩"+item.getStockRemain()+"份");
					}else{
						remainCount.setText("已抢光");
					}
				}else{
					// INVISIBLE rather than GONE keeps the row's space in the layout.
					remainCount.setVisibility(View.INVISIBLE);
				}
			}else{
				remainCount.setVisibility(View.INVISIBLE);
			}
			// Runs after all branches, so an end time that is past, missing or unparseable forces
			// the ended state and drops the buy button's click listener.
			if (timeRemain2End == null) {
				remain_time.setText("已结束");
				btnPayNow.setText("已结束");
				btnPayNow.setEnabled(false);
				btnPayNow.setOnClickListener(null);
			}
			
			// The movie row is shown only when the deal has a movie id; the id is captured as
			// final for the click listener.
			final String tMovieID = item.getMovieId();
			if (Tools.isEmpty(tMovieID)) {
			    mCheckMovieDetailUpline.setVisibility(View.GONE);
	            mCheckMovieDetailLayout.setVisibility(View.GONE);
			} else {
			    mCheckMovieDetailUpline.setVisibility(View.VISIBLE);
			    mCheckMovieDetailLayout.setVisibility(View.VISIBLE);
			    mCheckMovieDetailLayout.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(final View aView) {
	                    //进入影片详情页
	                    Intent intent = new Intent(GroupBuyDetailActivity.this, MovieDetailActivity.class);
	                    intent.putExtra("mMovieId", tMovieID);
	                    intent.putExtra("needReLoad", true);
	                    intent.putExtra("ShowBuyBtn", false);//隐藏右上角购票按钮
	                    startActivity(intent);
	                }
	            });
			}
			// Removing any pending check first keeps a single check queued when the page is
			// rendered repeatedly. Once statusChange is set, no further checks are posted.
			if (timeRemain2End != null && !statusChange) {
				handler.removeMessages(EVENT_CHECK_REMAIN_TIME);
				handler.sendEmptyMessageDelayed(EVENT_CHECK_REMAIN_TIME, 5 * 1000);
			}

		}
		
		

	}
	
	/**
     * 初始化影院名称，位置信息，距离，影院总数和其layout
     *
     * @param aCinemas
     **/
    private void setupCinemaList(final Cinema[] aCinemas) {
        // With no cinemas, the hint, the nearest-cinema row and the show-all row are all hidden.
        if ((aCinemas == null) || (aCinemas.length == 0)) {
            findViewById(R.id.layout_cinemas_hint).setVisibility(View.GONE);
            mNeareastCinemaLayout.setVisibility(View.GONE);
            mShowAllCinemaUpline.setVisibility(View.GONE);
            mShowAllCinemaLayout.setVisibility(View.GONE);
            
        } else {
            findViewById(R.id.layout_cinemas_hint).setVisibility(View.VISIBLE);
            mNeareastCinemaLayout.setVisibility(View.VISIBLE);
            mNeareastCinemaLayout.setTag(aCinemas[0]);
            // The first array entry is shown as the nearest cinema.
            mCinemaName.setText(aCinemas[0].getName());
            boolean hasDistance = true;
            String location = aCinemas[0].getCircleName();
            if (null == location) {
            	location = "";
            }
            // The distance is read as metres, and a value of 0 means no distance. For example, 50
            // gives " <100m", 850 gives " 850m", and 12345 gives (int)(12345/100)=123, then 12.3,
            // shown as " 12.3km". A distance of 100000 or more hides the hint.
            float distance = Tools.strToFloat(aCinemas[0].getDistance());
            if (distance != 0) {//有距离，显示影城板块名称+ 距离
                if (distance < 100) {
                    location += " <100m";
                } else if (distance >= 100 && distance < 1000) {
                    location += String.format(" %dm", (int)distance);
                } else if (distance >= 1000 && distance < 100000) {
                    location += String.format(" %.1fkm", ((int)(distance / 100))/10.0f);
                } else {
                    hasDistance = false;
                }
            } else {
                hasDistance = false;
            }

            mCinemaLocation.setText(location);
            
            //为了防止显示不下，在此做一个判断
            int tScreenWidth = getResources().getDisplayMetrics().widthPixels;
            int tBlankWidth = (int)getResources().getDimension(R.dimen.show_all_cinema_blank_space);
            int mMaxWidth = tScreenWidth - tBlankWidth; //稍微空两边
            // measure(0, 0) measures with unspecified specs, giving natural text widths before
            // layout has run.
            mCinemaLocation.measure(0, 0);
            mCinemaHint.measure(0, 0);
            
            int tLocationTextWidth = mCinemaLocation.getMeasuredWidth();
            int tNeareastHintWidth = mCinemaHint.getMeasuredWidth();
            //只有含有距离时才限制位置文本宽度
            if (hasDistance && tLocationTextWidth + tNeareastHintWidth > mMaxWidth) {
                ViewGroup.LayoutParams tLayoutParams = mCinemaLocation.getLayoutParams();
                tLayoutParams.width = mMaxWidth - tNeareastHintWidth;
                mCinemaLocation.setLayoutParams(tLayoutParams);
            } else {
                ViewGroup.LayoutParams tLayoutParams = mCinemaLocation.getLayoutParams();
                tLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mCinemaLocation.setLayoutParams(tLayoutParams);
            }
            
            mCinemaHint.setVisibility(hasDistance ? View.VISIBLE : View.GONE);
            // A single cinema needs no list, so the show-all row and its divider are hidden.
            if (1 == aCinemas.length) {
                mShowAllCinemaUpline.setVisibility(View.GONE);
                mShowAllCinemaLayout.setVisibility(View.GONE);
            } else {
                mShowAllCinemaUpline.setVisibility(View.VISIBLE);
                mShowAllCinemaLayout.setVisibility(View.VISIBLE);
                mShowAllCinemaLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到查看所有影院界面
                        ArrayList<Cinema> tCinemaList = new ArrayList<Cinema>();
                        for (int i = 0; i < aCinemas.length; i++) {
                            if (aCinemas[i] != null) {
                                tCinemaList.add(aCinemas[i]);
                            }
                        }
                        Intent tIntent = new Intent(GroupBuyDetailActivity.this, ShowAllCinemaActivity.class);
                        tIntent.putExtra("data",JsonSerializer.getInstance().serialize(tCinemaList));
                        startActivity(tIntent);
                    }
                });
                // The row text includes the full array length, nulls included.
                mCinemaCount.setText(String.format("查看全部%d家影院", aCinemas.length));
            }
        }
    }
    
	/**
	 * Returns whole seconds from now until time, which must match yyyy-MM-dd HH:mm:ss and is read
	 * in the device's default time zone. The result is negative for a past time, and 0 when time
	 * is empty or cannot be parsed.
	 */
	private int caculateRemainSeconds(String time) {
		int result = 0;
		if (!Tools.isEmpty(time)) {
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			try {
				Date orderTime = format.parse(time);
				calendar.setTime(orderTime);
				long orderMillis = calendar.getTimeInMillis();

				Date dateNow = new Date();
				dateNow.setTime(System.currentTimeMillis());
				calendar.setTime(dateNow);
				long nowMillis = calendar.getTimeInMillis();

				result = (int) ((orderMillis - nowMillis) / 1000);
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * Splits the seconds until time into day, hour, minute and second. It returns null when time
	 * is empty, unparseable or not in the future, and callers treat null as ended.
	 */
	private int[] caculateTime(String time) {
		int[] result = null;
		if (!Tools.isEmpty(time)) {
			int totalSeconds = caculateRemainSeconds(time);
			if (totalSeconds > 0) {
				int day = totalSeconds / (24 * 3600);
				int hour = ( totalSeconds % (24 * 3600)) / 3600;
				int minute = (totalSeconds % 3600) / 60;
				int second = totalSeconds % 60;
				result = new int[]{day, hour, minute, second};
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// One listener serves the refresh button, the buy button, the map link and any view tagged
		// with a Cinema.
		if (v == btnRefresh) {
			loadGroupBuyInfo();
		} else if (v == btnPayNow) {
			// Buying needs a running deal, and either a repeatable deal or one not yet joined.
			// When stock tracking is on, stock must also remain; otherwise the tap does nothing. A
			// logged-out user is sent to login with request code 1001, which onActivityResult
			// handles.
			if (currentGroupItem != null&&"1".equals(currentGroupItem.getActivityStatus())) {
				if(currentGroupItem.getIsRepeattable() == 1 || 
						(currentGroupItem.getIsRepeattable() == 0 && currentGroupItem.getIsJoined() == 0) ){//可以多次团购，或不可多次团购但尚未参加
					int remain = Tools.strToInt(currentGroupItem.getStockRemain());
					//库存启用且已无库存时不处理
					if (currentGroupItem.getIsStockEnable() != 1 || remain > 0) {
						UserInfo info = AppContext.getInstance().getUserInfo();
						if (info.getLoginStatus()) {
							jumpToOrderConfirmPage();
						} else {
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("is_only_login", true);
							startActivityForResult(intent, 1001);
						}
					}
					
				}
			}
		} else if (v == showInMap) {
			if (null != currentGroupItem) {
				jumpToMapPage(currentGroupItem.getCinemaList());
			}
		} else {//普通影院列表
			// A view tagged with a Cinema opens that cinema's schedule for this deal, passing the
			// cinema as JSON and the deal id.
			Object tag = v.getTag();
			if (tag != null && tag instanceof Cinema) {
				Cinema cinema = (Cinema) tag;
				Intent intent = new Intent(this, GroupBuyScheduleFromMovieActivity.class);
				String json = JsonSerializer.getInstance().serialize(cinema);
				intent.putExtra("data", json);
				intent.putExtra("id", currentGroupItem.getId());
				startActivity(intent);
			}
		}
	}

	/**
	 * Does nothing for a null or empty array. Otherwise null entries are dropped and the list goes
	 * to the map page as JSON under "CINEMA".
	 */
	private void jumpToMapPage(Cinema[] cinemas) {
        if (cinemas == null || cinemas.length == 0) {
            return;
        }
        ArrayList<Cinema> cinemaList = new ArrayList<Cinema>();
        for (int i = 0; i < cinemas.length; i++) {
            Cinema cinema = cinemas[i];
            if (cinema != null) {
                cinemaList.add(cinema);
            }
        }
        
        Intent intent = new Intent(this, CinemaDetailMapActivity.class);
        String json = JsonSerializer.getInstance().serialize(cinemaList);
        intent.putExtra("CINEMA", json);
        intent.putExtra("title", "购票助手");
        intent.putExtra("jump", false); 
        startActivity(intent);
    }
	
	private void jumpToOrderConfirmPage() {
		Intent intent = new Intent(this, OrderEditActivity.class);
		// The order page receives type 4005 and the whole current deal as JSON.
		intent.putExtra("order_type", 4005);
		String json = JsonSerializer.getInstance().serialize(currentGroupItem);
		intent.putExtra("data", json);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1001 is the login started from the buy button. Result code 1000 reloads the
		// deal, so fields such as the joined flag are fetched again for the logged-in user.
		switch (requestCode) {
		case 1001:
			// login result
			if (resultCode == 1000) {
				loadGroupBuyInfo(); // refresh group buy page
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onTimeUp() {
		if (!statusChange) {
			currentGroupItem.setActivityStatus("1");
			setupGroupBuyInfo(currentGroupItem);
			statusChange = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forces a new layout and redraw of the scroll view each time the page returns to the
		// foreground.
		if (scrollLayout != null) {
			scrollLayout.requestLayout();
			scrollLayout.invalidate();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every callback and message queued on the handler the clock view returns, so no
		// queued ticks run after the activity is destroyed.
		if (clockView != null && clockView.getHandler() != null) {
			clockView.getHandler().removeCallbacksAndMessages(null);
		}
		// The pending end-time check on this activity's own handler is dropped as well.
		handler.removeCallbacksAndMessages(null);
	}
}
