/*
 * Runs a shake-to-draw prize page for one activity id taken from the launching intent, backed by
 * the phone's accelerometer and a set of server requests. onCreate builds the page views plus two
 * dialogs (phone verification and draw result), shows a loading state and requests the activity
 * details. The fields state, awardStatus and drawPhase together pick what refreshView renders, and
 * each step changes them and then redraws: login check, identity verification, award status query,
 * and shakes that trigger a draw request. The public static helpers take the activity as an
 * argument and let other classes read and change these fields and run these steps.
 */
package com.netease.movie.activities.shakeactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.BaseActivity;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;
import com.netease.movie.requests.CheckUserAwardStatusRequest;
import com.netease.movie.requests.CheckUserAwardStatusRequest.PrizeItem;
import com.netease.movie.requests.CheckUserAwardStatusRequest.UserAwardResult;
import com.netease.movie.requests.CheckVerificationRequest;
import com.netease.movie.requests.GetActivityDetailRequest;
import com.netease.movie.requests.GetGrouponListRequest.TopicItem;
import com.netease.movie.requests.SendMessageRequest;
import com.netease.movie.requests.ShakeDrawRequest;
import com.netease.movie.requests.VerifyPhoneNumRequest;
import com.netease.movie.requests.WeiboNotifyAddChance;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;

import unnamed.AccountManager2;
import unnamed.ActivityDetailCallback;
import unnamed.AddChanceCallback;
import unnamed.AwardListAdapter;
import unnamed.BindPhoneCallback;
import unnamed.BitmapLoadCallback;
import unnamed.CheckAwardStatusCallback;
import unnamed.LevelLog;
import unnamed.CachingImageLoader;
import unnamed.PhoneTextWatcher;
import unnamed.SendCodeCallback;
import unnamed.MovieDataManager;
import unnamed.ShakeClickListener;
import unnamed.ShakeDialogClickListener;
import unnamed.ShakeDialogs;
import unnamed.ShakeDrawCallback;
import unnamed.ShakeEmptyCallback;
import unnamed.ShakeKeyListener;
import unnamed.ShakeSensorListener;
import unnamed.ShakeTimerHandler;
import unnamed.ShakeVerifyDialogs;
import unnamed.StatusUpdateTask;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.VerifyIdentityCallback;

/**
 * The activity itself is the click listener for the title share icon, the action button and every
 * item of the share panel.
 */
public class ShakeActivity extends BaseActivity implements View.OnClickListener {

	// award status values, used while the page shows the award state
	public final static int AWARD_STATE_WAIT = 201;
	public final static int AWARD_STATE_FAILED = 202;
	private final static int AWARD_STATE_EXPIRED = 203;
	private final static int AWARD_STATE_CLOSED = 204;
	private final static int AWARD_STATE_NOT_STARTED = 205;
	public final static int AWARD_STATE_ALIVE = 206;
	/**
	 * resolveAwardState returns DEFAULT for an unrecognized draw status, and refreshView has no
	 * branch for it, so it falls through to the network-error hint.
	 */
	private final static int AWARD_STATE_DEFAULT = 207;
	
	/**
	 * SHAKE marks a draw request in flight and PROMPT marks the resting state; refreshView reads
	 * drawPhase only when awardStatus is ALIVE.
	 */
	private final static int DRAW_STATE_SHAKE = 300;
	private final static int DRAW_STATE_PROMPT = 301;
	
	// page states
	private final static int STATE_USER_INVALID = 101;
	/**
	 * The value of state selects the branch refreshView renders; the initial 0 matches no branch,
	 * so only the common reset at the top of refreshView would apply.
	 */
	private final static int STATE_VERIFY_IDENTITY = 102;
	private final static int STATE_INPUT_IDENTITY = 103;
	public final static int STATE_SHOW_AWARD = 104;
	public final static int STATE_VERIFY_FAILED = 105;
	private final static int STATE_LOADING = 106;
	public final static int STATE_ASSERT_NULL = 107;
	
	/**
	 * Starts at 0, which matches none of the award constants; it is read only in refreshView's
	 * STATE_SHOW_AWARD branch and by onShakeDetected.
	 */
	private int awardStatus = 0;
	/**
	 * Starts in PROMPT, so an alive activity shows the prize list or the topic name until a shake
	 * starts a draw.
	 */
	private int drawPhase = DRAW_STATE_PROMPT;
	private int state = 0;
	private TopicItem topicItem;
	private Button actionButton;
	/**
	 * Latest award status result, stored through setUserAwardResult; onShakeDetected ignores every
	 * shake while it is null.
	 */
	private CheckUserAwardStatusRequest.UserAwardResult userAwardResult;
	/**
	 * Copied from the "isExpired" intent extra in checkLoginAndVerify; when true, the page goes
	 * straight to the expired award view and no verification request is sent.
	 */
	private boolean expired;
	private Drawable titleAliveIcon;
	private Drawable titleExpiredIcon;
	private Drawable handsWhiteIcon;
	private Drawable handsExpiredIcon;
	private RelativeLayout shakeParent;

	private LinearLayout statusInfoLayout;
	private ProgressBar statusProgress;
	private TextView progressHint;
	private ImageView leftMark;
	private ImageView rightMark;
	private TextView statusText;
	
	private Dialog shareDialog;
	private LinearLayout sharePanel;
	private ImageView weixinImage;
	private ImageView weixinTimelineImage;
	private ImageView yixinImage;
	private ImageView yixinTimelineImage;
	private ImageView sinaShareImage;
	private ImageView msgImage;
	private TextView cancelShareText;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new ShakeTimerHandler(this);
	/**
	 * Stored through setVerifyCode; onShakeDetected sends no draw request while it is empty.
	 */
	private String verifyCode;
	private Object lock = new Object();
	/**
	 * Set when a shake passes the checks in onShakeDetected and cleared only by resetShakeFlag;
	 * while it is true, later shakes are ignored.
	 */
	private boolean shakeInProgress;
	
	// UI
	private SlidingDrawer infoDrawer;
	private ImageView titleIcon;
	private ImageView handsIcon;
	private LinearLayout awardLayout;
	private ShakeVerifyDialogs phoneDialogViews;
	private ShakeDialogs awardDialogViews;
	private SensorEventListener shakeListener;
    private WebView descriptionView;
    // shake
	private SensorManager sensorManager;
	int pendingCount = 0;
	// vibrator
	private Vibrator vibrator;
	private long shakeTime;
	private String activityId;
	private ListView awardList;
	private AwardListAdapter awardAdapter;
	/**
	 * Refilled by fillPrizeNames; when it is non-empty, refreshView shows the prize list in place
	 * of the status area in the expired, closed and alive-prompt states.
	 */
	private ArrayList<String> prizeNames = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shake_layout);
		// The id comes from the "activityId" extra first, then from the "activityId" query
		// parameter of the intent's data URI, so both explicit launches and URI launches work.
		activityId = getIntent().getStringExtra("activityId");
		if (StringUtils.isEmpty(activityId)) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				activityId = uri.getQueryParameter("activityId");
			}
		}
		// With no id the activity finishes before any view is looked up; the null checks on
		// sensorManager and shakeParent in the lifecycle methods cover this early exit.
		if (StringUtils.isEmpty(activityId)) {
			this.finish();
			return;
		}
		// onClick compares the clicked view with this icon to start the Weibo share.
		rightImage = addIconButton(R.drawable.title_icon_share);
		rightImage.setOnClickListener(this);
		titleAliveIcon = getResources().getDrawable(R.drawable.shake_icon_title_alive);
		titleExpiredIcon = getResources().getDrawable(R.drawable.shake_icon_title_expired);
		handsWhiteIcon = getResources().getDrawable(R.drawable.shake_icon_hands_white);
		handsExpiredIcon = getResources().getDrawable(R.drawable.shake_icon_hands_s);
		shakeParent = (RelativeLayout) findViewById(R.id.layout_shake_parent);
		statusInfoLayout = (LinearLayout) findViewById(R.id.layout_status_info);
		statusProgress = (ProgressBar) findViewById(R.id.layout_status_progress_bar);
		progressHint = (TextView) findViewById(R.id.layout_status_progress_hint);
		leftMark = (ImageView) findViewById(R.id.left_mark);
		rightMark = (ImageView) findViewById(R.id.right_mark);
		statusText = (TextView)findViewById(R.id.status_text);
		infoDrawer = (SlidingDrawer) findViewById(R.id.activity_info_page);
		titleIcon = (ImageView) findViewById(R.id.icon_title);
		handsIcon = (ImageView) findViewById(R.id.icon_hands);
		actionButton = (Button) findViewById(R.id.action);
		actionButton.setOnClickListener(this);
		awardLayout = (LinearLayout) findViewById(R.id.award_layout);
		awardList = (ListView) findViewById(R.id.award_list);
		awardAdapter = new AwardListAdapter(ShakeActivity.this);
		awardList.setAdapter(awardAdapter);
		descriptionView = (WebView) findViewById(R.id.activity_description);
		LayoutInflater inflater = LayoutInflater.from(ShakeActivity.this);
		// The share panel is inflated without a parent view; each of its items sends clicks to
		// onClick.
		sharePanel = (LinearLayout) inflater.inflate(R.layout.layout_item_share_panel, null);
		weixinImage = (ImageView)sharePanel.findViewById(R.id.img_weixin);
		weixinTimelineImage = (ImageView)sharePanel.findViewById(R.id.img_weixin_timeline);
		yixinImage = (ImageView)sharePanel.findViewById(R.id.img_yixin);
		yixinTimelineImage = (ImageView)sharePanel.findViewById(R.id.img_yixin_timeline);
		sinaShareImage = (ImageView)sharePanel.findViewById(R.id.img_sina_share);
		msgImage = (ImageView) sharePanel.findViewById(R.id.img_msg);
		cancelShareText = (TextView)sharePanel.findViewById(R.id.btn_canel);
		weixinImage.setOnClickListener(this);
		weixinTimelineImage.setOnClickListener(this);
		yixinImage.setOnClickListener(this);
		yixinTimelineImage.setOnClickListener(this);
		sinaShareImage.setOnClickListener(this);
		msgImage.setOnClickListener(this);
		cancelShareText.setOnClickListener(this);
		// The verification dialog's views are stored in the ShakeVerifyDialogs holder. Back can
		// cancel the dialog but a touch outside cannot, and one ShakeClickListener serves the
		// send, resend and confirm buttons.
		phoneDialogViews = new ShakeVerifyDialogs(this);
		Dialog phoneDialog = new Dialog(this);
		phoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		phoneDialog.setCancelable(true);
		phoneDialog.setCanceledOnTouchOutside(false);
		phoneDialogViews.dialog = phoneDialog;
		LinearLayout phoneDialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.widget_layout_shake_dialog, null);
		phoneDialogViews.phoneInputLayout = (LinearLayout) phoneDialogView.findViewById(R.id.layout_phone);
		phoneDialogViews.codeInputLayout = (LinearLayout) phoneDialogView.findViewById(R.id.layout_code);
		phoneDialogViews.phoneEdit = (EditText) phoneDialogView.findViewById(R.id.edit_phone);
		phoneDialogViews.codeEdit = (EditText) phoneDialogView.findViewById(R.id.edit_code);
		phoneDialogViews.progressBar = (ProgressBar) phoneDialogView.findViewById(R.id.getcode_progress);
		phoneDialogViews.messageText = (TextView) phoneDialogView.findViewById(R.id.already_hint);
		phoneDialogViews.sendCodeButton = (Button) phoneDialogView.findViewById(R.id.btn_getcode);
		phoneDialogViews.resendButton = (Button) phoneDialogView.findViewById(R.id.btn_regetcode);
		phoneDialogViews.confirmButton = (Button) phoneDialogView.findViewById(R.id.btn_commit);
		phoneDialogViews.countdownText = (TextView) phoneDialogView.findViewById(R.id.time);
		// A transparent window background leaves only the inflated layout visible instead of the
		// default dialog frame.
		phoneDialogViews.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		phoneDialogViews.dialog.setContentView(phoneDialogView);
		ShakeClickListener verifyClickListener = new ShakeClickListener(ShakeActivity.this);
		phoneDialogViews.codeEdit.addTextChangedListener(new PhoneTextWatcher(this));
		phoneDialogViews.sendCodeButton.setOnClickListener(verifyClickListener);
		phoneDialogViews.resendButton.setOnClickListener(verifyClickListener);
		phoneDialogViews.confirmButton.setOnClickListener(verifyClickListener);
		// The draw-result dialog follows the same pattern: its views live in the ShakeDialogs
		// holder, a ShakeKeyListener receives its key events, and one ShakeDialogClickListener
		// handles its five buttons.
		awardDialogViews = new ShakeDialogs(this, (byte) 0);
		Dialog dialog = new Dialog(ShakeActivity.this);
		dialog.setOnKeyListener(new ShakeKeyListener(this));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		awardDialogViews.dialog = dialog;
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.widget_layout_dialog_award_result, null);
		awardDialogViews.messageView = (TextView) dialogView.findViewById(R.id.no_award_hint1);
		awardDialogViews.confirmButton = (Button) dialogView.findViewById(R.id.no_award_cancel1);
		awardDialogViews.iconView = (ImageView) dialogView.findViewById(R.id.share_hint_img);
		awardDialogViews.actionLayout = (LinearLayout) dialogView.findViewById(R.id.layout_no_award_share);
		awardDialogViews.closeButton = (Button) dialogView.findViewById(R.id.no_award_cancel2);
		awardDialogViews.shareButton = (Button) dialogView.findViewById(R.id.no_award_share);
		awardDialogViews.resultLayout = (LinearLayout) dialogView.findViewById(R.id.layout_award_hint);
		awardDialogViews.resultText = (TextView) dialogView.findViewById(R.id.award_name);
		awardDialogViews.infoLayout = (LinearLayout) dialogView.findViewById(R.id.layout_award_actions);
		awardDialogViews.couponButton = (Button) dialogView.findViewById(R.id.see_award);
		awardDialogViews.homeButton = (Button) dialogView.findViewById(R.id.use_award);
		awardDialogViews.checkboxLayout = (LinearLayout) dialogView.findViewById(R.id.share_layout);
		awardDialogViews.noRemindCheckBox = (CheckBox) dialogView.findViewById(R.id.checkbox_share);
		awardDialogViews.loadingView = dialogView.findViewById(R.id.split);
		ShakeDialogClickListener clickListener = new ShakeDialogClickListener(this);
		awardDialogViews.confirmButton.setOnClickListener(clickListener);
		awardDialogViews.closeButton.setOnClickListener(clickListener);
		awardDialogViews.shareButton.setOnClickListener(clickListener);
		awardDialogViews.couponButton.setOnClickListener(clickListener);
		awardDialogViews.homeButton.setOnClickListener(clickListener);
		dialog.setContentView(dialogView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The system services are fetched here, but the shake listener is registered only in
		// onResume.
		sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		shakeListener = new ShakeSensorListener(this);
		// LOADING is rendered before the detail request starts, so the spinner shows while
		// ActivityDetailCallback waits for the response.
		state = STATE_LOADING;
		refreshView();
		new GetActivityDetailRequest(activityId).StartRequest(new ActivityDetailCallback(this));
		MobileAnalysis.getInstance().addEvent("po", "shake_detail");
	}
	
	/**
	 * Decides the page state after login. A logged-out user gets USER_INVALID with a login button.
	 * A logged-in user on an expired activity gets the expired award view with no request. Anyone
	 * else gets VERIFY_IDENTITY and a verification request handled by VerifyIdentityCallback. It
	 * runs after the login screen returns and through runCheckLogin or checkLoginFor.
	 */
	private void checkLoginAndVerify() {
		if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
			state = STATE_USER_INVALID;
		} else {
			expired = getIntent().getBooleanExtra("isExpired", false);
			if (expired) {
				state = STATE_SHOW_AWARD;
				awardStatus = AWARD_STATE_EXPIRED;
			} else {
				state = STATE_VERIFY_IDENTITY;
				// Rendering before the request shows the verifying spinner at once; the
				// refreshView at the end then renders whichever state is current.
				refreshView();
				new CheckVerificationRequest().StartRequest(new VerifyIdentityCallback(this));
			}
		}
		refreshView();
	}

	/**
	 * Resets the verification dialog to its first step (phone entry visible, code entry hidden,
	 * send enabled, progress hidden) and shows it. Any exception while doing this is swallowed, so
	 * the page goes on without the dialog.
	 */
	private void showPhoneDialog() {
		try {
			ShakeVerifyDialogs views = phoneDialogViews;
			views.sendCodeButton.setEnabled(true);
			views.activity.phoneDialogViews.progressBar.setVisibility(View.GONE);
			views.codeInputLayout.setVisibility(View.GONE);
			views.phoneInputLayout.setVisibility(View.VISIBLE);
			phoneDialogViews.dialog.show();
		} catch (Exception e) {}
	}
	
	/**
	 * Every call first hides both marks and the prize list and shows the status area; the branch
	 * for the current state then adjusts only the views it names. Views no branch touches keep
	 * their earlier settings; statusText, for example, changes only inside the STATE_SHOW_AWARD
	 * branch.
	 */
	private void refreshView() {
		leftMark.setVisibility(View.GONE);
		rightMark.setVisibility(View.GONE);
		awardLayout.setVisibility(View.GONE);
		statusInfoLayout.setVisibility(View.VISIBLE);
		// No activity to show: a fixed hint between the two marks, with no spinner and no action
		// button.
		if (state == STATE_ASSERT_NULL) {
			statusInfoLayout.setVisibility(View.VISIBLE);
			statusProgress.setVisibility(View.GONE);
			progressHint.setVisibility(View.VISIBLE);
			progressHint.setText("暂时没有相关活动");
			leftMark.setVisibility(View.VISIBLE);
			rightMark.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.GONE);
		} else if (state == STATE_LOADING) {
			actionButton.setVisibility(View.GONE);
			statusInfoLayout.setVisibility(View.VISIBLE);
			statusProgress.setVisibility(View.VISIBLE);
			progressHint.setVisibility(View.VISIBLE);
			progressHint.setText("正在获取活动信息...");
		} else if (state == STATE_USER_INVALID) {
			statusInfoLayout.setVisibility(View.GONE);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText("立即登录");
		} else if (state == STATE_INPUT_IDENTITY) {
			statusInfoLayout.setVisibility(View.GONE);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText("验证手机，立即摇奖");
			showPhoneDialog();
		} else if (state == STATE_VERIFY_IDENTITY) {
			actionButton.setVisibility(View.GONE);
			statusInfoLayout.setVisibility(View.VISIBLE);
			statusProgress.setVisibility(View.VISIBLE);
			progressHint.setVisibility(View.VISIBLE);
			progressHint.setText("正在验证身份信息...");
    	} else if (state == STATE_VERIFY_FAILED) {
    		actionButton.setVisibility(View.GONE);
    		statusProgress.setVisibility(View.GONE);
    		statusInfoLayout.setVisibility(View.VISIBLE);
    		progressHint.setVisibility(View.VISIBLE);
    		progressHint.setText(getString(R.string.network_error_text_hint));
    		leftMark.setVisibility(View.VISIBLE);
    		rightMark.setVisibility(View.VISIBLE);
    	} else if (state == STATE_SHOW_AWARD) {
    		actionButton.setVisibility(View.GONE);
    		statusProgress.setVisibility(View.GONE);
    		statusInfoLayout.setVisibility(View.VISIBLE);
    		titleIcon.setImageDrawable(titleAliveIcon);
    		handsIcon.setImageDrawable(handsWhiteIcon);
    		progressHint.setVisibility(View.VISIBLE);
    		statusText.setVisibility(View.GONE);
    		if (awardStatus == AWARD_STATE_FAILED) {
    			progressHint.setText("查询奖品信息失败");
    		} else if (awardStatus == AWARD_STATE_WAIT) {
    			statusProgress.setVisibility(View.VISIBLE);
    			progressHint.setText("正在查询奖品信息...");
    		} else if (awardStatus == AWARD_STATE_EXPIRED) {
    			statusText.setVisibility(View.VISIBLE);
    			statusText.setText("活动已结束\n下一期马上来");
    			progressHint.setVisibility(View.GONE);
    			handsIcon.setImageDrawable(handsExpiredIcon);
    			titleIcon.setImageDrawable(titleExpiredIcon);
    			// When prizes are known, the prize list replaces the status text for an expired
    			// activity; the closed branch below does the same.
    			if (prizeNames != null && prizeNames.size() > 0) {
    				awardLayout.setVisibility(View.VISIBLE);
    				statusInfoLayout.setVisibility(View.GONE);
    				awardAdapter.setItems(prizeNames);
    				awardAdapter.notifyDataSetChanged();
    			}
    		} else if (awardStatus == AWARD_STATE_NOT_STARTED) {
    			statusText.setVisibility(View.VISIBLE);
    			statusText.setText("活动尚未开始\n敬请期待");
    			progressHint.setVisibility(View.GONE);
    			handsIcon.setImageDrawable(handsExpiredIcon);
    		} else if (awardStatus == AWARD_STATE_CLOSED) {
    			statusText.setVisibility(View.VISIBLE);
    			statusText.setText("今天的机会都用掉啦！\n明天再来摇吧！");
    			progressHint.setVisibility(View.GONE);
    			handsIcon.setImageDrawable(handsExpiredIcon);
    			if (prizeNames != null && prizeNames.size() > 0) {
    				awardLayout.setVisibility(View.VISIBLE);
    				statusInfoLayout.setVisibility(View.GONE);
    				awardAdapter.setItems(prizeNames);
    				awardAdapter.notifyDataSetChanged();
    			}
    		} else if (awardStatus == AWARD_STATE_ALIVE) {
    			// A draw in flight shows a spinner with a drawing hint. At rest, the prize list is
    			// shown, or the topic name when there are no prizes, so topicItem must already be
    			// set through setTopicItem.
    			if (drawPhase == DRAW_STATE_SHAKE) {
    				progressHint.setText("正在摇奖中");
    				statusProgress.setVisibility(View.VISIBLE);
    			} else if (drawPhase == DRAW_STATE_PROMPT) {
    				if (prizeNames != null && prizeNames.size() > 0) {
    					awardLayout.setVisibility(View.VISIBLE);
    					statusInfoLayout.setVisibility(View.GONE);
    					awardAdapter.setItems(prizeNames);
    					awardAdapter.notifyDataSetChanged();
    				} else {
    					statusInfoLayout.setVisibility(View.VISIBLE);
    					awardLayout.setVisibility(View.GONE);
    					progressHint.setText(topicItem.getName());
    					leftMark.setVisibility(View.VISIBLE);
    		    		rightMark.setVisibility(View.VISIBLE);
    				}
    			}
    		} else {
    			progressHint.setText(getString(R.string.network_error_text_hint));
    		}
    	}
	}
	
	@Override
	public void onClick(View v) {
		if (v == rightImage) {
            shareWeibo();
        } else if (v == cancelShareText) {
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
		} else if (v == actionButton) {
			if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("is_only_login", true);
				startActivityForResult(intent, 1001);
				slideInTransition();
			} else {
				showPhoneDialog();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1001 (login) runs the login check again whatever the result code, so a cancelled
		// login shows the login button again. Request 1002 (Weibo edit) asks the server for an
		// extra chance only when the result code is 200, and AddChanceCallback handles the reply.
		switch (requestCode) {
		case 1001:
			checkLoginAndVerify();
			break;
		case 1002:
			if (resultCode == 200) {
				new WeiboNotifyAddChance(activityId).StartRequest(new AddChanceCallback(this));
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Does nothing until topicItem is set. The topic's microblog text is used, or its description
	 * when that text is empty. The editor is opened with request code 1002 so a successful post
	 * can earn an extra chance in onActivityResult; the "ts" extra carries the current time in
	 * milliseconds.
	 */
	private void shareWeibo() {
		if(topicItem != null){
			String content = "";
			if (StringUtils.isEmpty(topicItem.getMicroBlog())) {
				content = topicItem.getDescription();
			} else {
				content = topicItem.getMicroBlog();
			}
			Intent intent = new Intent(this, WeiboContentEditActivity.class);
			intent.putExtra("weibo_type", 1);
			intent.putExtra("share_type", 6);
			intent.putExtra("share_content", content);
			intent.putExtra("showResult", true);
			intent.putExtra("ts", "" + System.currentTimeMillis());
			if (topicItem != null) {
				StringUtils.isEmpty(topicItem.getPicUrl());
			}
			startActivityForResult(intent, 1002);
		}
	}
	
	/**
	 * Registering here and unregistering in onPause means shakes are detected only while the page
	 * is in the foreground; SENSOR_DELAY_GAME gives a faster sampling rate than the normal UI
	 * rate.
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    if (sensorManager != null) {
	    	sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	    }
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    if (sensorManager != null) {
	    	sensorManager.unregisterListener(shakeListener);
	    }
	}

    /**
     * Removing the background resource drops the page's reference to its background drawable, and
     * clearing the handler stops queued messages from reaching a destroyed activity.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if (shakeParent != null) {
    		shakeParent.setBackgroundResource(0);
    	}
    	if (handler != null) {
    		handler.removeCallbacksAndMessages(null);
        }
    }
    
    /**
     * While the info drawer is open, closing only slides the drawer shut; the activity finishes
     * only when the drawer is closed or absent.
     */
    @Override
    public final void closeActivity() {
    	if (infoDrawer != null && infoDrawer.isOpened()) {
    		infoDrawer.animateClose();
    	} else {
    		this.finish();
    	}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = false;
    	if (infoDrawer != null && infoDrawer.isOpened()) {
    		result = true;
    		infoDrawer.animateClose();
    	} else {
    		result = super.onKeyDown(keyCode, event);
    	}
    	return result;
    }
    
    /**
     * The static helpers that follow read or write private fields or run private steps on the
     * given activity; each setter returns the value it stored.
     */
    public static int setState(ShakeActivity activity, int state) { return activity.state = state; }

    public static void runCheckLogin(ShakeActivity activity) { activity.checkLoginAndVerify(); }
    
    // Maps the server's draw status to an award status; a missing result counts as alive.
    public static int resolveAwardState(UserAwardResult result) {
		int status = AWARD_STATE_ALIVE;
		if (result != null) {
			String drawStatus = result.getDrawStatus();
			// Worked cases: "1" with isAuthorized "1" and remainCount 3 gives ALIVE; "1" with
			// remainCount 0, or with isAuthorized "0", gives CLOSED; "2" gives EXPIRED; "0" gives
			// NOT_STARTED; a null or any other string gives DEFAULT.
			if ("1".equals(drawStatus)) {
				String isAuthorized = result.getIsAuthorized();
				int remainCount = result.getRemainCount();
				if ("1".equals(isAuthorized) && remainCount > 0) {
					status = AWARD_STATE_ALIVE;
				} else {
					status = AWARD_STATE_CLOSED;
				}
			} else if ("2".equals(drawStatus)) {
				status = AWARD_STATE_EXPIRED;
			} else if ("0".equals(drawStatus)) {
				status = AWARD_STATE_NOT_STARTED;
			} else {
				status = AWARD_STATE_DEFAULT;
			}
		}
		return status;
	}

    public static long setShakeTime(ShakeActivity activity, long shakeTime) { return activity.shakeTime = shakeTime; }
    
    public static ShakeVerifyDialogs getPhoneDialogViews(ShakeActivity activity) {
    	return activity.phoneDialogViews;
    }
    
    public static TopicItem setTopicItem(ShakeActivity activity, TopicItem topicItem) {
    	return activity.topicItem = topicItem;
    }
    
    public static TopicItem getTopicItem(ShakeActivity activity) {
    	return activity.topicItem;
    }
    
    /**
     * Clearing first means repeated calls never duplicate names; a null result or null or empty
     * prizes leave the list empty, and refreshView then hides the prize list.
     */
    public static void fillPrizeNames(ShakeActivity activity, UserAwardResult res) {
    	activity.prizeNames.clear();
		if (res != null) {
			PrizeItem[] prizes = res.getPrizes();
			if (prizes != null && prizes.length > 0) {
				for (int i = 0; i < prizes.length; i++) {
					activity.prizeNames.add(prizes[i].getName());
				}
			}
		}
    }
    
    /**
     * Status "0" means no win. It shows the plain retry dialog, unless the server message mentions
     * Weibo, in which case that message goes to showPrompt. Statuses "1", "2" and "3" all pass the
     * message and the AccountManager2 isEnabled(1) result to showInfo. A null result or any other
     * status shows nothing.
     */
    public static void handleDrawResult(ShakeActivity activity, ShakeDrawRequest.DrawResult res) {
    	if (res != null) {
    		String status = res.getStatus();
			if ("0".equals(status)) {
				if (StringUtils.isEmpty(res.getMsg()) || !res.getMsg().contains("新浪微博")) {
					// Every section of the result dialog except the message and the retry button
					// is hidden, so nothing from an earlier result remains visible.
					ShakeDialogs shakeDialogViews = activity.awardDialogViews;
					shakeDialogViews.messageView.setText("很遗憾，没有摇中 T﹏T");
					shakeDialogViews.messageView.setVisibility(View.VISIBLE);
					shakeDialogViews.confirmButton.setVisibility(View.VISIBLE);
					shakeDialogViews.confirmButton.setText("再试一次");
					shakeDialogViews.iconView.setVisibility(View.GONE);
					shakeDialogViews.actionLayout.setVisibility(View.GONE);
					shakeDialogViews.infoLayout.setVisibility(View.GONE);
					shakeDialogViews.resultLayout.setVisibility(View.GONE);
					shakeDialogViews.checkboxLayout.setVisibility(View.GONE);
					shakeDialogViews.dialog.show();
				} else {
					activity.awardDialogViews.showPrompt(res.getMsg());
				}
			} else if ("1".equals(status)) {
				boolean isLoggedIn = AccountManager2.getInstance().isEnabled(1);
				activity.awardDialogViews.showInfo(res.getMsg(), isLoggedIn);
			} else if ("2".equals(status)) {
				boolean isLoggedIn = AccountManager2.getInstance().isEnabled(1);
				activity.awardDialogViews.showInfo(res.getMsg(), isLoggedIn);
			} else if ("3".equals(status)) {
				boolean isLoggedIn = AccountManager2.getInstance().isEnabled(1);
				activity.awardDialogViews.showInfo(res.getMsg(), isLoggedIn);
			}
    	}
    }
    
    /**
     * An empty URL loads nothing; otherwise the image loader hands the result to
     * BitmapLoadCallback.
     */
    public static void fetchContent(ShakeActivity activity, String shakePictureUrl) {
    	if (!StringUtils.isEmpty(shakePictureUrl)) {
			CachingImageLoader.load(shakePictureUrl, new BitmapLoadCallback(activity));
		}
    }

    public static int setAwardStatus(ShakeActivity activity, int awardStatus) { return activity.awardStatus = awardStatus; }

	public static ShakeDialogs getAwardDialogViews(ShakeActivity activity) { return activity.awardDialogViews; }
	
	public static Handler getHandler(ShakeActivity activity) { return activity.handler; }

	public static String setVerifyCode(ShakeActivity activity, String verifyCode) { return activity.verifyCode = verifyCode; }

	/**
	 * A shake is ignored while one is being handled, before an award result exists, or unless
	 * awardStatus is ALIVE or CLOSED. An accepted shake sets shakeInProgress, which only
	 * resetShakeFlag clears. It then does one of three things: an authorized user with chances
	 * left gets a vibration and a draw request, an unauthorized user with zero chances who has not
	 * forwarded on Weibo gets the server prompt, and anyone else gets the closed message and the
	 * CLOSED state.
	 */
	public static void onShakeDetected(ShakeActivity activity) {
		LevelLog.debugObject(activity, "shakeRequest()");
		if (activity.shakeInProgress) {
			return;
		}
		if (activity.userAwardResult == null) {
			return;
		} else if (!(activity.awardStatus == AWARD_STATE_ALIVE || activity.awardStatus == AWARD_STATE_CLOSED)) {
			return;
		}
		activity.shakeInProgress = true;
		// For example, isAuthorized "1" with remainCount 2 takes this branch, and a draw request
		// is sent only when verifyCode is non-empty.
		if ("1".equals(activity.userAwardResult.getIsAuthorized()) && activity.userAwardResult.getRemainCount() > 0) {
			activity.vibrator.vibrate(500);
			if (activity.userAwardResult == null || StringUtils.isEmpty(activity.verifyCode)) {
				return;
			}
			String activityId = activity.activityId;
			// The phase is switched to SHAKE before rendering, so the alive view shows the drawing
			// spinner while ShakeDrawCallback waits for the response.
			activity.drawPhase = DRAW_STATE_SHAKE;
			activity.refreshView();
			new ShakeDrawRequest(activity.verifyCode, activityId).StartRequest(new ShakeDrawCallback(activity));
		} else if ("0".equals(activity.userAwardResult.getIsAuthorized()) && activity.userAwardResult.getRemainCount() == 0 && "0".equals(activity.userAwardResult.getIsWeiboForwarded())) {
			activity.awardDialogViews.showPrompt(activity.userAwardResult.getMsg());
			activity.vibrator.vibrate(500);
		} else {
			// Marking the activity CLOSED and rendering replaces the alive view with the
			// out-of-chances text; a later shake still passes the status check because CLOSED is
			// accepted.
			activity.awardDialogViews.showMessage("今天的机会都用掉啦！\n明天再来摇吧！");
			activity.awardStatus = AWARD_STATE_CLOSED;
			activity.vibrator.vibrate(500);
			activity.refreshView();
		}
	}

	public static Object getLock(ShakeActivity activity) { return activity.lock; }

	public static boolean resetShakeFlag(ShakeActivity activity) { return activity.shakeInProgress = false; }

	public static CheckUserAwardStatusRequest.UserAwardResult getUserAwardResult(ShakeActivity activity) { return activity.userAwardResult; }

	public static CheckUserAwardStatusRequest.UserAwardResult setUserAwardResult(ShakeActivity activity, UserAwardResult userAwardResult) {
		return activity.userAwardResult = userAwardResult;
	}

	public static void shareActivity(ShakeActivity activity) { activity.shareWeibo(); }

	public static void checkLoginFor(ShakeActivity activity) { activity.checkLoginAndVerify(); }

	/**
	 * Sets awardStatus to WAIT and renders before the request, but leaves state unchanged, so the
	 * querying spinner appears only when state is already STATE_SHOW_AWARD;
	 * CheckAwardStatusCallback receives the response.
	 */
	public static void queryAwardStatus(ShakeActivity activity) {
		String activityId = activity.activityId;
		activity.awardStatus = AWARD_STATE_WAIT;
		activity.refreshView();
		new CheckUserAwardStatusRequest(activityId).StartRequest(new CheckAwardStatusCallback(activity));
	}
	
	public static RelativeLayout getShakeParent(ShakeActivity activity) { return activity.shakeParent; }

	public static void refreshViewFor(ShakeActivity activity) { activity.refreshView(); }
	
	public static WebView getDescriptionView(ShakeActivity activity) {
		return activity.descriptionView;
	}

	public static void checkWeiboForwarded(CheckUserAwardStatusRequest.UserAwardResult userAwardResult) {
		String isAuthorized = userAwardResult.getIsAuthorized();
		int remainCount = userAwardResult.getRemainCount();
		if ("0".equals(isAuthorized) && remainCount == 0) {
			boolean isForwarded = "0".equals(userAwardResult.getIsWeiboForwarded());
		}
	}

	public static void shareWinning(ShakeActivity activity, String name) {
		String awardShareTxt = "我擦，真的中奖了，在星光票务客户端搞的活动里面，哥居然中了一个" + name + "， 想要的，摇起来！http://short.example/promo @星光票务 ";
		if (activity.topicItem != null && !StringUtils.isEmpty(activity.topicItem.getAwardMicroBlog()) && activity.topicItem.getAwardMicroBlog().contains("%prize")) {
			awardShareTxt = activity.topicItem.getAwardMicroBlog().replace("%prize", name);
		}
		StatusUpdateTask task = new StatusUpdateTask();
		task.setListener(new ShakeEmptyCallback(activity));
		// Posted only while the dialog's share box is ticked; it shows ticked for a bound weibo.
		if (activity.awardDialogViews.noRemindCheckBox.isChecked()) {
			task.publishWithPicture(1, awardShareTxt, null);
		}
	}

	public static long getShakeTime(ShakeActivity activity) { return activity.shakeTime; }

	public static int resetDrawPhase(ShakeActivity activity) { return activity.drawPhase = DRAW_STATE_PROMPT; }
	
	/**
	 * Only emptiness is checked, with no phone-number format check. A non-empty number disables
	 * both send buttons, shows progress and sends the SMS request, passing the number on to
	 * SendCodeCallback, and true is returned. An empty number shows a toast and returns false.
	 */
	public static boolean requestSmsCode(ShakeActivity activity) {
		boolean requested = false;
		String phone = activity.phoneDialogViews.phoneEdit.getText().toString();
		if (!StringUtils.isEmpty(phone)) {
			activity.phoneDialogViews.sendCodeButton.setEnabled(false);
			activity.phoneDialogViews.resendButton.setEnabled(false);
			activity.phoneDialogViews.progressBar.setVisibility(View.VISIBLE);
			new SendMessageRequest(phone).StartRequest(new SendCodeCallback(activity, phone));
			requested = true;
		} else {
			ToastUtil.showLongToast(activity, "请输入您的手机号码");
		}
		return requested;
	}
	
	/**
	 * Both the phone and the code must be non-empty. The confirm button is disabled before the
	 * bind request is sent, so further taps send no duplicate request; BindPhoneCallback handles
	 * the reply.
	 */
	public static void verifyPhone(ShakeActivity activity) {
		String phone = activity.phoneDialogViews.phoneEdit.getText().toString();
		String verifyCode = activity.phoneDialogViews.codeEdit.getText().toString();
		if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(verifyCode)) {
			ToastUtil.showLongToast(activity, "请输入短信验证码");
		} else {
			activity.phoneDialogViews.confirmButton.setEnabled(false);
			new VerifyPhoneNumRequest(phone, verifyCode).StartRequest(new BindPhoneCallback(activity));
		}
	}
}
