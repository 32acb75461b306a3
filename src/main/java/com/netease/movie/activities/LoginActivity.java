/*
 * Runs the sign-in screen: account and password entry with a capped history dropdown, WeChat and
 * QQ sign-in, and web pages for registration and password recovery. Password sign-in either logs
 * in by the stored token when a saved password is shown, or hashes the typed password and logs in
 * through AccountManager. Third-party sign-in ends in loginWithThirdParty, which uses the access
 * token and open id held in fields that helper objects fill through the static accessors. The
 * login button switches between showLoggingInState and resetLoginButton around an attempt. On
 * success the page broadcasts a login intent and finishes, setting result 1000 when it was opened
 * only to log in.
 */
package com.netease.movie.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.movie.R;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.UserInfo;
import com.netease.movie.plugin.CallbackListener;
import com.netease.movie.requests.GetQQOpenidRequest;
import com.netease.movie.requests.GetWXUserInfoRequest.GetWXUserInfoResponse;
import com.netease.movie.requests.LoginRequest;
import com.netease.movie.view.CommentToast;
import com.netease.movie.widget.LoginFrameLayout;
import com.netease.movie.wxapi.WXEntryActivity;
import com.netease.tech.analysis.MobileAnalysis;

import java.io.File;
import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.MovieDataManager;
import unnamed.CircleCallback;
import unnamed.DeviceStatus;
import unnamed.EmailSuggestAdapter;
import unnamed.FilePathUtil;
import unnamed.LoadingDialogHelper;
import unnamed.LoginCallbackListener;
import unnamed.LoginHistoryItemClickListener;
import unnamed.LoginErrorListener;
import unnamed.LoginHandler;
import unnamed.LoginLayoutListener;
import unnamed.LoginResponseCallback;
import unnamed.LoginResultReceiver;
import unnamed.AccountTextWatcher;
import unnamed.PasswordTextWatcher;
import unnamed.QQAuthHelper;
import unnamed.QQLoginListener;
import unnamed.QQOpenidCallback;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserStore;
import com.netease.movie.share.impl.WXShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		CircleCallback {

	private AutoCompleteTextView mAccountView; // 用户账号
	private EmailSuggestAdapter mAdapter;
	private EditText mPasswordView; // 用户密码
	private TextView mForgetPasswordButton; // 忘记密码按钮
	private Button mLoginButton; // 登录按钮
	private TextView mRegisterButton; // 注册按钮

	private TextView tvShutDownLogin;

	private LoginFrameLayout frameActivityLogin;
	private LinearLayout linLoginEditView;

	/**
	 * 按钮类
	 */
	private ImageView ivClearUserAccount;
	private ImageView ivClearUserPasswd;

	private ImageView imgWechatLogin; // 微信登录图标
	private ImageView imgQqLogin; // QQ登录图标
	private TextView textwechatlogin; // 微信登录
	private TextView TextqqLogin; // QQ登录

	/*
	 * 数据变量
	 */
	private ArrayList<String> mHistoryAccounts; // 历史记录
	/**
	 * Set when a saved password is shown as a mask; together with a stored token it makes the
	 * login button log in by token instead of hashing the field text.
	 */
	private boolean useSavedPassword; // 是否使用了保存的密码
	private boolean loginStatus; // 登录状态true-已登陆，false-未登录
	private String mAccessToken;
	/**
	 * Read from the launching intent; in tab mode the back key and closeActivity leave the page
	 * open.
	 */
	private boolean isTab = false;
	private String mOpenId;
	private String mUnionId;
	private QQAuthHelper mQQAuthHelper;
	/**
	 * True while a WeChat or QQ attempt is under way; the password login button clears it, and
	 * callbacks read it through isThirdPartyLogin.
	 */
	private boolean thirdPartyLogin = false;

	private GetWXUserInfoResponse wxUserInfo;

	private LoginHandler loginHandler = new LoginHandler(this);
	private LoginResultReceiver sessionTracker = new LoginResultReceiver(this, (byte) 0);

	/**
	 * Static so a caller can register before the activity exists; onDestroy reports to it once.
	 */
	private static CallbackListener listener;

	public static Bitmap backgroundBitmap = null;
	private ImageView loginBg;

	/**
	 * 标志进入loginactivity是否只做登录（然后返回）。如果为true，则登录成功后直接返回，onActivityResult中带上resultcode
	 */
	private boolean isOnlyLogin;

	// 供其他包中的回调类访问本页面状态的静态方法
	public static AutoCompleteTextView getAccountView(LoginActivity activity) {
		return activity.mAccountView;
	}

	/**
	 * Setters in this group return the value they store, so a caller can assign and use it in one
	 * expression.
	 */
	public static GetWXUserInfoResponse setWxUserInfo(LoginActivity activity,
			GetWXUserInfoResponse response) {
		activity.wxUserInfo = response;
		return response;
	}

	public static String setAccessToken(LoginActivity activity, String accessToken) {
		activity.mAccessToken = accessToken;
		return accessToken;
	}

	public static ArrayList setHistoryAccounts(LoginActivity activity, ArrayList accounts) {
		activity.mHistoryAccounts = accounts;
		return accounts;
	}

	/**
	 * Puts the button into its busy state and shows a loading dialog before the third-party call,
	 * which reads mAccessToken and mOpenId from this activity, so both must be set first; the
	 * outcome goes to a LoginCallbackListener bound to this activity.
	 */
	public static void loginWithThirdParty(LoginActivity activity, String account, String credential) {
		activity.showLoggingInState();
		LoadingDialogHelper.show("正在登陆...", activity, null);
		AccountManager.getInstance().loginByThirdParty(account, activity.mAccessToken,
				credential, activity.mOpenId, new LoginCallbackListener(activity));
	}

	public static boolean setUseSavedPassword(LoginActivity activity, boolean useSaved) {
		activity.useSavedPassword = useSaved;
		return useSaved;
	}

	public static EditText getPasswordView(LoginActivity activity) {
		return activity.mPasswordView;
	}

	public static String setOpenId(LoginActivity activity, String openId) {
		activity.mOpenId = openId;
		return openId;
	}

	public static void startLoginRequest(LoginActivity activity, boolean isBXActive) {
		activity.requestLogin(isBXActive);
	}

	public static ImageView getClearAccountButton(LoginActivity activity) {
		return activity.ivClearUserAccount;
	}

	public static String setUnionId(LoginActivity activity, String unionId) {
		activity.mUnionId = unionId;
		return unionId;
	}

	public static Button getLoginButton(LoginActivity activity) {
		return activity.mLoginButton;
	}

	public static ImageView getClearPasswordButton(LoginActivity activity) {
		return activity.ivClearUserPasswd;
	}

	public static LinearLayout getLoginEditView(LoginActivity activity) {
		return activity.linLoginEditView;
	}

	public static QQAuthHelper getQQAuthHelper(LoginActivity activity) {
		return activity.mQQAuthHelper;
	}

	public static LoginHandler getLoginHandler(LoginActivity activity) {
		return activity.loginHandler;
	}

	public static String getAccessToken(LoginActivity activity) {
		return activity.mAccessToken;
	}

	public static String getOpenId(LoginActivity activity) {
		return activity.mOpenId;
	}

	public static String getUnionId(LoginActivity activity) {
		return activity.mUnionId;
	}

	public static void enterLoggingInState(LoginActivity activity) {
		activity.showLoggingInState();
	}

	public static void restoreLoginButton(LoginActivity activity) {
		activity.resetLoginButton();
	}

	public static ArrayList getHistoryAccounts(LoginActivity activity) {
		return activity.mHistoryAccounts;
	}

	public static boolean isThirdPartyLogin(LoginActivity activity) {
		return activity.thirdPartyLogin;
	}

	public static GetWXUserInfoResponse getWxUserInfo(LoginActivity activity) {
		return activity.wxUserInfo;
	}

	public static boolean clearThirdPartyLogin(LoginActivity activity) {
		activity.thirdPartyLogin = false;
		// Always returns false, the value just written.
		return false;
	}

	public static boolean isOnlyLoginMode(LoginActivity activity) {
		return activity.isOnlyLogin;
	}

	/**
	 * 初始化当前Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// A translucent status bar lets the layout draw beneath it, which is why the close
			// text gets a 36dp top margin further down on the same versions.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

		isTab = getIntent().getBooleanExtra("isTab", false);
		hideRightIcon();
		setContentView(R.layout.layout_login_main);
		
		isOnlyLogin = getIntent().getBooleanExtra("is_only_login", false);
		
		hideTitleBar();
		
		

		mAccountView = (AutoCompleteTextView) findViewById(R.id.user_account);
		mPasswordView = (EditText) findViewById(R.id.user_password);
		mForgetPasswordButton = (TextView) findViewById(R.id.forget_password);
		mLoginButton = (Button) findViewById(R.id.btnLogin);
		mRegisterButton = (TextView) findViewById(R.id.register_text);
		tvShutDownLogin = (TextView) findViewById(R.id.tvShutDownLogin);

		frameActivityLogin = (LoginFrameLayout) findViewById(R.id.frameActivityLogin);
		linLoginEditView = (LinearLayout) findViewById(R.id.linLoginEditView);

		ivClearUserAccount = (ImageView) findViewById(R.id.ivClearUserAccount);
		ivClearUserPasswd = (ImageView) findViewById(R.id.ivClearUserPasswd);

		imgWechatLogin = (ImageView) findViewById(R.id.imgWechatLogin);
		imgQqLogin = (ImageView) findViewById(R.id.imgQqLogin);
		textwechatlogin = (TextView) findViewById(R.id.textWechatLogin);
		TextqqLogin = (TextView) findViewById(R.id.textQqLogin);

		loginBg = (ImageView) findViewById(R.id.loginBg);

		/**
		 * 点击事件监听
		 */
		mLoginButton.setOnClickListener(this); // 登录
		mForgetPasswordButton.setOnClickListener(this); // 忘记密码
		mRegisterButton.setOnClickListener(this); // 用户注册

		tvShutDownLogin.setOnClickListener(this); // 关闭登录页

		imgWechatLogin.setOnClickListener(this); // 微信登录图标
		imgQqLogin.setOnClickListener(this); // QQ登录图标
		textwechatlogin.setOnClickListener(this); // 微信登录
		TextqqLogin.setOnClickListener(this); // QQ登录

		ivClearUserAccount.setOnClickListener(this); // 清除登录账号
		ivClearUserPasswd.setOnClickListener(this); // 清除登录密码

		// Saved accounts feed the suggestion list: a null list becomes empty, and anything over
		// ten is cut to the first ten and copied into a new list rather than kept as a subList
		// view, so 14 saved accounts leave entries 0 to 9.
		mHistoryAccounts = UserStore.getInstance().getAccountList();
		if (mHistoryAccounts == null) {
			mHistoryAccounts = new ArrayList<String>();
		}
		if (mHistoryAccounts.size() > 10) {
			mHistoryAccounts = new ArrayList<String>(mHistoryAccounts.subList(0,
					10));
		}

		mAdapter = new EmailSuggestAdapter(this, mHistoryAccounts);
		// With a threshold of 1000 typed characters, typing alone practically never opens the
		// dropdown.
		mAccountView.setThreshold(1000);
		mAccountView
				.setDropDownBackgroundResource(R.drawable.more_item_bg);
		// Dropdown width is display width minus 126dp; on a 1080-pixel display where 126dp is
		// 378px, that gives 702px.
		mAccountView.setDropDownWidth(getWindowManager()
				.getDefaultDisplay().getWidth()
				- StringUtils.dpToPx(this, 126));
		mAccountView.setDropDownVerticalOffset(StringUtils.dpToPx(this, 1));
		mAccountView.setDropDownHorizontalOffset(StringUtils.dpToPx(this, 36));
		mAccountView.setAdapter(mAdapter);
		mAccountView
				.setOnItemClickListener(new LoginHistoryItemClickListener(this));

		// 设置Listener
		mAccountView.addTextChangedListener(new AccountTextWatcher(this));

		mPasswordView.addTextChangedListener(new PasswordTextWatcher(
				LoginActivity.this)); // 检查用户密码变化

		// The button starts disabled only when both fields are empty; text in either one enables
		// it.
		if (StringUtils.isEmpty(mAccountView.getText())
				&& StringUtils.isEmpty(mPasswordView.getText())) {
			mLoginButton.setEnabled(false);
			mLoginButton.setTextColor(this.getResources().getColor(
					R.color.color_v2_text_black_3));
		} else {
			mLoginButton.setEnabled(true);
			mLoginButton.setTextColor(this.getResources().getColor(
					R.color.white));
		}

		mLoginButton.requestFocus();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tvShutDownLogin.getLayoutParams();
			params.setMargins(0, StringUtils.dpToPx(this, 36), 0, 0);
			tvShutDownLogin.requestLayout();
		}

		frameActivityLogin.setKeyboardListener(
				new LoginLayoutListener(LoginActivity.this));

		// A background image stored in the app files directory takes precedence over the bundled
		// login_bg; if the file is missing, or decoding throws, the bundled drawable is used.
		String path = FilePathUtil.getFilesDirPath(getApplicationContext())
				+ "loginBackGround.png";

		File file = new File(path);
		boolean exists = file.exists();

		if (exists) {
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeFile(path);
				loginBg.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				loginBg.setImageDrawable(getResources().getDrawable(
						R.drawable.login_bg));
			}

		} else {
			loginBg.setImageDrawable(getResources().getDrawable(
					R.drawable.login_bg));
		}

		// 页面PV：PageOut
		MobileAnalysis.getInstance().addEvent("po", "account_login");

		// Only with a network: when no login is running and the user is not logged in, login(true)
		// starts; when one is already running, the fields show the stored user name and a fixed
		// mask, are locked, and the button shows its busy state.
		if (DeviceStatus.getInstance().isNetworkConnected(this)) {

			if (!MovieDataManager.getInstance().getUserInfo().isLogging()
					&& !MovieDataManager.getInstance().getUserInfo()
							.getLoginStatus()) {
				login(true);
			}

			if (MovieDataManager.getInstance().getUserInfo().isLogging()) {
				mAccountView.setText(MovieDataManager.getInstance()
						.getUserInfo().getUserName());
				mPasswordView.setText("********");
				mPasswordView.setEnabled(false);
				mAccountView.setEnabled(false);
				showLoggingInState();
				showTitleLoading();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with register in onResume, so the receiver is registered only while the page is
		// in the foreground.
		sessionTracker.unregister();
	}

	@Override
	public void onResume() {
		super.onResume();
		sessionTracker.register();

		UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
		loginStatus = userInfo.getLoginStatus();
		loginStatus = false;
		if (!loginStatus) {
			setTitleText("登录");
		}

		String token = AccountManager.getInstance().getToken();
		String savedPassword = AccountManager.getInstance().getSavedPassword();
		// With no token yet, AccountManager is initialised with the client name and the app
		// version.
		if (StringUtils.isEmpty(token)) {
			AccountManager.getInstance().init(this, "movie_client",
					AppConfig.VERSION);
		}

		mAccountView.setThreshold(1000);
		// Returns early when the account field already has text or there is no stored user name,
		// so text already in the field is not overwritten on resume.
		if (mAccountView != null) {
			if (!StringUtils.isEmpty(mAccountView.getText().toString())
					|| StringUtils.isEmpty(userInfo.getUserName())) {
				return;
			
			}
			mAccountView.setText(userInfo.getUserName());
			if (userInfo.isLogging()) {
				mPasswordView.setText("********");
				mPasswordView.setEnabled(false);
				mAccountView.setEnabled(false);
				showLoggingInState();
				showTitleLoading();
			} else if (!userInfo.isLogging() && !loginStatus) {
				// With a saved password, the field shows a mask instead of the secret and
				// useSavedPassword sends the next click to token login; without one, the password
				// field takes focus and the keyboard opens.
				mPasswordView.setEnabled(true);
				mAccountView.setEnabled(true);
				if (!StringUtils.isEmpty(savedPassword)) {
					mPasswordView.setText("********");
					useSavedPassword = true;
				} else {
					mPasswordView.setText("");
					mPasswordView.requestFocus();
					showKeyboard(mPasswordView);
				}
			}

		}
	}

	/**
	 * Undoes showLoggingInState: normal label, enabled, white text.
	 */
	private void resetLoginButton() {
		mLoginButton.setText(getString(R.string.login));

		mLoginButton.setEnabled(true);

		mLoginButton.setTextColor(this.getResources()
				.getColor(R.color.white));
	}

	/**
	 * Busy state during a login attempt: the disabled button ignores further taps, its text turns
	 * grey and the keyboard closes.
	 */
	private void showLoggingInState() {
		mLoginButton.setText(getString(R.string.logining));

		mLoginButton.setEnabled(false);

		mLoginButton.setTextColor(this.getResources().getColor(
				R.color.color_v2_text_black_3));

		hideKeyboard(mPasswordView);
	}

	@Override
	public void onClick(View v) {

		if (mLoginButton == v) {
			thirdPartyLogin = false;
			boolean canLogin = true;

			// Both checks run before returning, so an empty account and an empty password each
			// show their own toast.
			if (mAccountView != null && mAccountView.length() == 0) {
				ToastUtil.showLongToast(this, getString(
						R.string.error_fail_to_parse_account));
				canLogin = false;
			}

			if (mPasswordView != null && mPasswordView.length() == 0) {
				ToastUtil.showLongToast(this, getString(
						R.string.error_fail_to_parse_pass));
				canLogin = false;
			}

			if (canLogin == false) {
				return;
			}
			showLoggingInState();

			// A stored token plus a saved password skips the fields, since the password box holds
			// only the mask; requestLogin(true) logs in with the token.
			if (!StringUtils.isEmpty(AccountManager.getInstance().getToken())
					&& useSavedPassword) {
				requestLogin(true);
			} else {
				String password = mPasswordView.getText().toString();
				String account = mAccountView.getText().toString();

				if (StringUtils.isEmpty(account)
						|| StringUtils.isEmpty(password)) {
					return;
				}

				// The password is sent as its MD5 hash, and an account without '@' gets the fixed
				// mail domain appended, so "alice" becomes "alice@" followed by that domain.
				password = StringUtils.md5(password);
				if (account.indexOf("@") == -1) {
					account = account + "@mailhost.example";
				}
				AccountManager.getInstance().login(account, password,
						new LoginErrorListener(this));
			}

		} else if (v == mRegisterButton) {
			// 注册
			Intent intent = new Intent();
			// Registration opens in WebViewActivity under request code 1000; the URL carries the
			// encoded login page address and the current token as id, and onActivityResult fills
			// in the new user name on return.
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("title","极速注册");
			intent.putExtra("isReg", true);

			String zhuce = "https://reg.mailhost.example/reg/mobile/mobileRegister.do?product=movie_client";

			String loginUrl = "&url=" + "&loginurl="
					+ Uri.encode("http://reg.mailhost.example");
			String tokenStr = "&id=" + AccountManager.getInstance().getToken();
			zhuce = zhuce + loginUrl + tokenStr;
			intent.setAction(zhuce);

			startActivityForResult(intent, 1000);

			// 注册按钮点击的PV
			MobileAnalysis.getInstance().addEvent("po", "urs_reg");

		} else if (v == mForgetPasswordButton) {
			// 忘记密码
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.setAction("http://reg.mailhost.example/reg/reg_mob2_retake_pw.jsp");
			intent.putExtra("title", "忘记密码");

			startActivity(intent);
		} else if (v == imgWechatLogin || v == textwechatlogin) {

			thirdPartyLogin = true;
			final boolean install = WXShare.isAppIntalled(this);
			if (!install) {
				CommentToast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
			} else {

				// Requests WeChat authorisation with the user-info scope; the reply arrives
				// through WXEntryActivity, which receives setReType(3) and this activity's
				// loginHandler.
				WXEntryActivity.setReType(3);
				IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
				api.registerApp("YOUR_WECHAT_APP_ID");
				final SendAuth.Req request = new SendAuth.Req();
				request.scope = "snsapi_userinfo";
				request.state = "none";
				api.sendReq(request);
				WXEntryActivity.setHandler(loginHandler);
			}

		} else if (v == imgQqLogin || v == TextqqLogin) {
			// QQ登录
			thirdPartyLogin = true;
			// With the QQ app installed, QQAuthHelper signs in through it and reports to
			// QQLoginListener; otherwise ThirdLoginAuthActivity opens under request code 2000,
			// handled in onActivityResult.
			if (isAppInstalled("com.tencent.mobileqq")) {
				mQQAuthHelper = QQAuthHelper.create("YOUR_QQ_APP_ID",
						this.getApplicationContext());
				mQQAuthHelper.login(this, "all", new QQLoginListener(this, (byte) 0));
			} else {
				Intent intent = new Intent(LoginActivity.this,
						ThirdLoginAuthActivity.class);
				startActivityForResult(intent, 2000);
			}

		} else if (v == tvShutDownLogin) {
			// Closing slides the page out with the same animations as closeActivity.
			finish();
			overridePendingTransition(R.anim.activity_slide_up,
					R.anim.push_bottom_out);

		} else if (v == ivClearUserAccount) {
			mAccountView.setText("");
		} else if (v == ivClearUserPasswd) {
			mPasswordView.setText("");
		}

	}

	public static void setCallbackListener(CallbackListener l) {
		listener = l;
	}

	@Override
	protected void onDestroy() {

		// A registered listener is told the final state as the page goes away: 1 when logged in, 0
		// otherwise. The listener is static, so it is cleared once it has been told.
		if (listener != null) {
			if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
				listener.callback(1);
			} else {
				listener.callback(0);
			}
			listener = null;
		}
		super.onDestroy();
	}

	/**
	 * True only when the package manager finds the named package; the not-found exception is
	 * logged and reported as false.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;

		try {
			packageInfo = pm.getPackageInfo(uri, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any returning activity drops the QQ helper, so a later QQ tap builds a fresh one.
		if (mQQAuthHelper != null) {
			mQQAuthHelper = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// After registration the new user name is shown with a mask; when both a token and a saved
		// password exist, the fields lock and token login starts straight away.
		if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {

			String username = data.getStringExtra("username");
			mAccountView.setText(username);
			mPasswordView.setText("********");

			String token = AccountManager.getInstance().getToken();
			String savedPassword = AccountManager.getInstance().getSavedPassword();
			if (!StringUtils.isEmpty(token)
					&& !StringUtils.isEmpty(savedPassword)) {
				mAccountView.setEnabled(false);
				mPasswordView.setEnabled(false);
				showLoggingInState();
				requestLogin(true);
			}
		} else if (requestCode == 2000) {
			// With RESULT_OK, data is used without a null check.
			if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "登录授权失败", Toast.LENGTH_SHORT).show();
			} else if (resultCode == RESULT_OK) {
				// A successful web authorisation exchanges its access token for an open id;
				// QQOpenidCallback receives the token as well.
				Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
				String access_token = data.getStringExtra("access_token");
				String uid = data.getStringExtra("uid");

				GetQQOpenidRequest mRequest = new GetQQOpenidRequest(
						access_token);
				mRequest.StartRequest(new QQOpenidCallback(this, access_token));
			}
		}
	}

	/**
	 * The same isBXActive flag goes to the request and to its callback.
	 */
	private void requestLogin(boolean isBXActive) {
		LoginRequest mRequest = new LoginRequest(isBXActive);
		mRequest.StartRequest(new LoginResponseCallback(this, isBXActive));
	}

	/**
	 * False for a null context or when no network is active; otherwise, whether the active network
	 * is available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		if (context != null) {
			ConnectivityManager connMgr = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			if (info != null) {
				result = info.isAvailable();
			}
		}

		return result;
	}

	/**
	 * 非Tab模式下关闭当前Activity
	 */
	@Override
	public final void closeActivity() {
		// Outside tab mode the caller gets result code 2000, and the logging flag is cleared so a
		// later visit does not open in the busy state.
		if (!isTab) {
			// 返回上一页面
			Intent intent = new Intent();
			LoginActivity.this.setResult(2000, intent);
			finish();
			overridePendingTransition(R.anim.activity_slide_up,
					R.anim.push_bottom_out);
			MovieDataManager.getInstance().getUserInfo().setLogging(false);
		}
	}

	/**
	 * 返回KEY
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Outside tab mode, back behaves like closeActivity but slides in with push_bottom_in; in
		// tab mode it returns false without calling the superclass. Other keys go to the
		// superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (!isTab) {
				Intent intent = new Intent();
				LoginActivity.this.setResult(2000, intent);
				finish();
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
				MovieDataManager.getInstance().getUserInfo().setLogging(false);
				result = true;
			}
		}
			break;
		default: {
			result = super.onKeyDown(keyCode, event);
		}
			break;
		}
		return result;
	}

	@Override
	public final void onLoginSuccess() {
		resetLoginButton();
		hideKeyboard(mPasswordView);
		
		// Result 1000 marks success for a caller that opened the page only to log in; the
		// broadcast goes out in either mode.
		if (isOnlyLogin) {
			setResult(1000, new Intent());
		}
		
		//登录成功广播
		sendBroadcast(new Intent("com.netease.movie.LOGINSUCCESS"));
		finish();
		
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

}
