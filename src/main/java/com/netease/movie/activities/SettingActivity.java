/*
 * Settings screen that toggles a notification flag, clears the local cache, checks for a new
 * version, opens the about and business-contact screens and logs the user out. onCreate wires
 * every row to the single onClick dispatcher, which tells clicks apart by comparing the clicked
 * view against the stored fields. onResume refreshes the notification icon and the cache-size
 * label every time the screen comes back. Cache clearing and logout both ask for confirmation
 * first. Clearing runs on a worker thread and reports back through the handler, whose two message
 * codes show and then dismiss the loading indicator.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.image_loader.LocalImageManager;
import com.common.util.Tools;
import com.common.util.VersionChecker;
import com.netease.movie.R;
import com.netease.movie.helper.ProgressDialogHelper;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.UserInfo;
import com.netease.movie.preference.Preference;
import com.netease.movie.requests.CheckVersionRequest;
import com.netease.movie.requests.LoginRequest;
import com.netease.movie.util.AlertMessage;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.tech.analysis.MobileAnalysis;
import com.netease.urs.auth.URSAuth;

public class SettingActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * 清理缓存 ,请稍候...
	 */
	private static final int MSG_CLEAN_LOADING = 101;

	/**
	 * 清理完成
	 */
	private static final int MSG_CLEAN_STOP_LOADING = 102;

	/**
	 * Row views assigned in onActive; onClick compares the clicked view against these references,
	 * so each must be set before its listener can fire.
	 */
	private LinearLayout mLayoutCleanCache;
	private LinearLayout iNotify;
	private LinearLayout mLayoutAbout;
	private LinearLayout mLayoutCheckVersion;
	private LinearLayout iBtBusiness;
	private ImageView mNotifyIcon;
	private TextView tvCacheSize;
	public final static int DIALOG_VERSION_UPDATE = 1000;
	public final static int DIALOG_VERSION_FORCE = 1001;

	private Button mBtnLogout;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CLEAN_LOADING:
				ProgressDialogHelper.show(SettingActivity.this, "正在清除缓存 ,请稍候...");
				MobileAnalysis.getInstance().addEvent("po", "more_clear");
				break;

			case MSG_CLEAN_STOP_LOADING:
				// Any exception while dismissing, clearing the label or alerting is ignored, so
				// the handler never throws out of handleMessage.
				try {
					ProgressDialogHelper.dismiss();
					if (tvCacheSize != null) {
						// The label is blanked rather than recomputed; onResume reads the cache
						// size again the next time the screen is shown.
						tvCacheSize.setText("");
					}
					AlertMessage.show(SettingActivity.this, "清除成功");
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		getLeftLayout().setVisibility(View.GONE);
		setTitle("设置");
		onActive();
	}

	private void onActive() {
		tvCacheSize = (TextView) findViewById(R.id.cache_size);
		mLayoutCleanCache = (LinearLayout) findViewById(R.id.clean);
		mLayoutAbout = (LinearLayout) findViewById(R.id.layout_about);
		iBtBusiness = (LinearLayout) findViewById(R.id.biz);
		mNotifyIcon = (ImageView) findViewById(R.id.tv_notify);
		iNotify = (LinearLayout) findViewById(R.id.tab_more_notify);
		mLayoutCheckVersion = (LinearLayout) findViewById(R.id.check_version);

		iNotify.setOnClickListener(this);
		mNotifyIcon.setOnClickListener(this);
		mLayoutCleanCache.setOnClickListener(this);
		mLayoutAbout.setOnClickListener(this);
		iBtBusiness.setOnClickListener(this);
		mLayoutCheckVersion.setOnClickListener(this);
		mBtnLogout = (Button) findViewById(R.id.logout);
		mBtnLogout.setOnClickListener(this);

		LinearLayout layout = (LinearLayout) findViewById(R.id.parent_layout);
		Tools.changeFont(layout, typeface);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Notifications count as on unless the stored string is exactly "false", so a missing or
		// empty value means on.
		boolean isOpen = true;
		String str = LocalImageManager.readLocalStr("isNotifyOpen");
		if (!Tools.isEmpty(str) && "false".equals(str)) {
			isOpen = false;
		}
		if (isOpen) {
			mNotifyIcon.setImageResource(R.drawable.icon_notify_selected);
		} else {
			mNotifyIcon.setImageResource(R.drawable.icon_notify_unselected);
		}

		// 缓存大小
		if (tvCacheSize != null) {
			// An empty size clears the label instead of leaving a stale value from an earlier
			// visit.
			String sizeString = LocalImageManager.getCacheSize();
			if (!Tools.isEmpty(sizeString)) {
				tvCacheSize.setText(sizeString);
			} else {
				tvCacheSize.setText("");
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v == mLayoutCleanCache) {
			preDeleteCache();
		} else if (v == mLayoutAbout) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		} else if (v == mLayoutCheckVersion) {// 检查版本信息
			checkVersion();
		} else if (v == iBtBusiness) {// 商务合作
			Intent intent = new Intent(this, BusinessContactActivity.class);
			startActivity(intent);
		} else if ((v == mNotifyIcon) || (v == iNotify)) {
			// Reads the same flag as onResume and inverts it, e.g. stored "false" gives
			// isOpen=false, the icon switches to selected and the string "true" is written back,
			// which both places parse.
			boolean isOpen = true;
			String str = LocalImageManager
					.readLocalStr("isNotifyOpen");
			if (!Tools.isEmpty(str) && "false".equals(str)) {
				isOpen = false;
			}
			if (isOpen) {
				// 关闭
				mNotifyIcon.setImageResource(R.drawable.icon_notify_unselected);
			} else {
				// 打开
				mNotifyIcon.setImageResource(R.drawable.icon_notify_selected);
			}
			LocalImageManager.saveString(!isOpen + "",
				"isNotifyOpen", true);
		} else if (v == mBtnLogout) {
			preLogout();
		}
	}

	/**
	 * Only asks for confirmation; deleteCache runs solely from the positive button, and the
	 * negative button just closes the dialog.
	 */
	private void preDeleteCache() {
		try {
			CustomAlertDialog dialog = new CustomAlertDialog.Builder(this)
					.setTitle(getString(R.string.delete_cache))
					.setMessage("确定清除程序的所有缓存数据吗？")
					.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									deleteCache();
								}
							})
					.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							}).create();
			dialog.show();
		} catch (Exception e) {
		}
	}

	private void deleteCache() {
		// Sends MSG_CLEAN_LOADING, cleans on this worker thread, then sends
		// MSG_CLEAN_STOP_LOADING; the handler receives them in that order, so the indicator is
		// shown before it is dismissed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_CLEAN_LOADING);
				LocalImageManager.clean();
				handler.sendEmptyMessage(MSG_CLEAN_STOP_LOADING);
			}
		}).start();
	}

	private void checkVersion() {
		// The progress message is shown before the request starts; the outcome is handled only in
		// the listener below.
		AlertMessage.show(this, "正在获取版本信息...");

		CheckVersionRequest request = new CheckVersionRequest();
		request.StartRequest(new RequestCallback() {
			@Override
			public void onRequestComplete(NetworkResponse response) {
				// A null or failed response shows the fetch-failed string, with the response's
				// debug info appended when a response object exists.
				if (null == response || !response.isSuccess()) {
					String error = getString(R.string.error_fail_to_get_versino);
					if (null != response) {
						error += response.getDebugInfo();
					}
					AlertMessage.show(SettingActivity.this, error);
				} else {
					// A successful response of any other type is silently ignored; only a
					// VersionCheckResponse is handed to VersionChecker.
					if (response instanceof CheckVersionRequest.VersionCheckResponse) {
						CheckVersionRequest.VersionCheckResponse res = (CheckVersionRequest.VersionCheckResponse) response;
						VersionChecker checker = new VersionChecker(
								SettingActivity.this);
						checker.deal(res, false);
					}
				}
			}
		});
	}

	/**
	 * Confirms before logging out; the negative button does nothing.
	 */
	private void preLogout() {
		try {
			new CustomAlertDialog.Builder(this).setTitle("退出提示")
					.setMessage("退出登录后将无法查看订单和优惠券信息，是否确定退出登录？")
					.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {

									// 退出登录时删除待添加心愿单、待评分电影
									try {
										Preference.getInstance().delete(
												"my_want");
										AppContext.getInstance()
												.setMyWantSeeList(null);
										Preference.getInstance().delete(
												"my_movie_score");
										LoginRequest
												.uploadCacheGiveScore("my_movie_score_error");
									} catch (Exception e) {
									}

									// The login status is set to false and the cached token
									// dropped before save(), so the persisted UserInfo already
									// holds the logged-out state.
									UserInfo info = AppContext.getInstance()
											.getUserInfo();
									info.setLoginStatus(false);
									URSAuth.getInstance().delCachedToken();
									info.save();
									MobileAnalysis.getInstance().addEvent(
											"user_logout", "");

									// createInstance must run before
									// CookieSyncManager.getInstance() is used for the sync call
									// below.
									CookieSyncManager
											.createInstance(AppContext
													.getInstance().getContext());
									CookieManager cookieManager = CookieManager
											.getInstance();
									cookieManager.setAcceptCookie(true);
									cookieManager.setCookie(".portal.example", null);
									CookieSyncManager.getInstance().sync();
									try {
										// Blocks the UI thread for 200 ms before finishing the
										// activity; an interrupt is ignored.
										Thread.sleep(200);
									} catch (Exception e) {
									}
									finish();
								}
							})
					.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							}).create().show();
		} catch (Exception e) {
		}
	}

}
