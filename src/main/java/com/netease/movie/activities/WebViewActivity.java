/*
 * Hosts a web page inside the app and watches its navigations to drive native screens for login,
 * registration, sharing, payment and orders. onCreate uses a WebView from the plugin framework
 * when that lookup succeeds and a local WebView otherwise. It configures the view, stacks it with
 * a loading view and a no-network view, and loads the intent's action URL with the login id and
 * token appended. The public static helpers at the end take the activity as an argument and give
 * outside listeners and clients access to private fields and methods. Through them those listeners
 * toggle the three views, set the title, record payment or login success and route special URLs.
 * The flags that these helpers set or that come from the intent then decide how back and close
 * leave the screen.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.log.Log;
import com.common.webkit.NTESWebViewContent;
import com.netease.movie.R;
import com.netease.movie.document.AndroidJs;
import com.netease.movie.document.AndroidJs.JavaScriptCalledListener;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.OrderPayVo;
import com.netease.movie.plugin.UIBusService;
import com.netease.movie.requests.GetShareDataRequest;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.requests.OrderConfirmRequest$OrderConfirmResponse;
import com.netease.movie.requests.ShareSuccessRequest;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.ShareDataFromWap;
import com.netease.movie.share.ShareManager;
import com.netease.plugin.webview.PluginWebView;
import com.netease.tech.analysis.MobileAnalysis;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.elteria.apkplug.framework.FrameworkFactory;

import unnamed.WebViewReloadClickListener;
import unnamed.WebViewLoginClickListener;
import unnamed.WebViewRegisterClickListener;
import unnamed.WebViewShareDataListener;
import unnamed.WebViewShareListener;
import unnamed.WebViewSharePopupClickListener;
import unnamed.WebViewJsShareListener;
import unnamed.WebViewRequestListener;
import unnamed.ShareSuccessReceiver;
import unnamed.WebViewTitleChromeClient;
import unnamed.WebViewPageClient;
import unnamed.PluginWebViewPageListener;
import com.netease.movie.context.AppContext;
import unnamed.UserStore;
import unnamed.ToastUtil;
import unnamed.NetworkUtil;
import unnamed.AccountManager;
import unnamed.JsonHelper;
import unnamed.AesEcbUtil;
import com.common.util.DeviceInfo;
import unnamed.StringUtils;

/**
 * WEB顯示Activity
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener,
		JavaScriptCalledListener {
	/**
	 * Set by checkPaySuccessUrl when a payment-success page loads and never reset. Together with
	 * isPayPage it makes back and close return to MainActivity instead of simply finishing.
	 */
	private boolean paySuccess = false;
	/**
	 * Stays null when the plugin lookup in onCreate throws, so every lifecycle forward checks it
	 * before calling.
	 */
	private PluginWebView pluginWebView;
	/**
	 * Either the plugin's WebView or a local one; all page loads and JavaScript calls go through
	 * this reference.
	 */
	private WebView webView;
	private boolean isPayPage = false;
	/**
	 * When true and the page has no history, back finishes with RESULT_CANCELED instead of a plain
	 * finish.
	 */
	private boolean isReg = false;
	private boolean isFromOrder = false;// 是否為從訂單頁來
	private String actionUrl;
	/**
	 * Reset to true by onPageStarted and cleared by onReceivedError. onPageFinished reads it to
	 * choose between the content view and the no-network view, and back clears the view before
	 * goBack when it is false.
	 */
	private boolean pageLoadSuccess = true;
	private boolean loginSuccess = false;
	/**
	 * Set once a registration URL installs its own title, so neither the intent's title extra nor
	 * page titles passed to applyTitle replace it.
	 */
	private boolean hasPresetTitle = false;
	private View loadingView;
	/**
	 * Filled by handleLoginResult from the "account" query parameter and returned to the caller by
	 * finishWithUsername.
	 */
	private String username = "";
	private View noNetworkView;
	private View webContentView;

	boolean isLocalWap = false;
	/**
	 * Is -1 when the intent has no "order_type" extra. The values 4001, 4002 and 4005 select the
	 * analytics label ("seat", "coupon", "groupon") and the productType passed to the order list.
	 */
	int orderType;
	/**
	 * Used in preference to actionUrl when reporting a completed share in onActivityResult.
	 */
	private String originUrl;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.BLACK));
		// Fetches UIBusService from the OSGi system bundle context and asks its webview UI factory
		// for a container built with this activity. Any exception along the way leaves
		// pluginWebView null, which selects the local fallback below.
		try {
			BundleContext context = FrameworkFactory.getInstance().getFramework()
					.getSystemBundleContext();
			ServiceReference uiService = context.getServiceReference(UIBusService.class.getName());
			UIBusService uiBusService = (UIBusService)context.getService(uiService);
			pluginWebView = (PluginWebView) uiBusService.getUiFactory("com.netease.plugin.webview")
					.newInstance("com.netease.plugin.webview.WebContainerWebView", new Object[]{this});
			pluginWebView.setWebViewListener(new PluginWebViewPageListener(this, (byte) 0));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// The local fallback installs its own page client and chrome client; the plugin path
		// instead gets a PluginWebViewPageListener attached above.
		if (pluginWebView == null) {
			webView = new NTESWebViewContent(this);
			webView.setWebViewClient(new WebViewPageClient(this, (byte) 0));
			webView.setWebChromeClient(new WebViewTitleChromeClient(this, (byte) 0));
			Log.debug("WebViewActivity", "Using local WebView");
		}
		else {
			webView = pluginWebView.getWebView();
			Log.debug("WebViewActivity", "Using plugin WebView");
		}
		try {

			// A failure while configuring settings is only printed, so the page is still loaded
			// with whatever settings were applied.
			WebSettings settings = webView.getSettings();
			settings.setAllowFileAccess(true);
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(false);
			settings.setBuiltInZoomControls(false);
			settings.setPluginState(WebSettings.PluginState.ON);
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			settings.setSavePassword(true);
			settings.setDomStorageEnabled(true);
			webView.setVerticalScrollBarEnabled(false);// 去掉垂直滚动条

			// Appends an app marker to the default user agent, made of package name, version,
			// build, network type name and device hash. If getDeviceMd5 returned null, the last
			// segment formats as "null".
			String userAgent = String.format("%s Movie163Internal/%s/%s/%s/%s/%s",
					settings.getUserAgentString(), getPackageName(), AppConfig.VERSION,
					String.valueOf(AppConfig.BUILD), String.valueOf(NetworkUtil.getNetworkTypeName(this)),
					getDeviceMd5());
			Log.debug("WebViewActivity", "UserAgent: " + userAgent);
			settings.setUserAgentString(userAgent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// The plugin container's onCreate runs only after its WebView has been configured above.
		if (pluginWebView != null) {
			pluginWebView.onCreate();
		}

		// Later children of a FrameLayout draw on top. The web content starts INVISIBLE so it
		// still lays out and renders while the loading view covers it, and the page callbacks
		// later swap visibility between the three.
		FrameLayout fl = new FrameLayout(this);
		webContentView = (View) webView;
		webContentView.setVisibility(View.INVISIBLE);
		loadingView = View.inflate(this, R.layout.universal_hint_on_loading, null);
		loadingView.findViewById(R.id.on_loading_hint).setVisibility(View.GONE);
		noNetworkView = View.inflate(this, R.layout.universal_hint_no_network, null);
		noNetworkView.findViewById(R.id.refresh_hint).setOnClickListener(
				new WebViewReloadClickListener(this));
		noNetworkView.setVisibility(View.GONE);

		fl.addView(webContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		fl.addView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		fl.addView(noNetworkView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentLayout(fl);

		// The URL arrives as the intent action. App-interface URLs are handed to another activity,
		// and this one finishes before any web setup.
		actionUrl = this.getIntent().getAction();
		if (handleAppInterfaceUrl(actionUrl)) {
			// Invocation has been handled by application
			return;
		}

		// If url is for registration, set title and right button.
		setupPredefinedTitle(actionUrl);

		setupShareData(actionUrl);
		originUrl = getIntent().getStringExtra("originUrl");

		String loginId = AccountManager.getInstance().getLoginId();
		String loginToken = AccountManager.getInstance().getLoginToken();

		// The separator is "?" when the URL has no query yet and "&" otherwise. Each non-empty
		// login id or token is then added as its own "&"-prefixed parameter.
		StringBuffer buffer = new StringBuffer();
		buffer.append(actionUrl);
		if (actionUrl == null || !actionUrl.contains("?")) {
			buffer.append("?");
		}
		else {
			buffer.append("&");
		}

		// 再拼接登陸相關信息
		if (!StringUtils.isEmpty(loginId)) {
			buffer.append("&");
			buffer.append(NTESMovieRequestData.URL_PARAM_LOGIN_ID + "="
					+ loginId);
		}
		if (!StringUtils.isEmpty(loginToken)) {
			buffer.append("&");
			buffer.append(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN + "="
					+ loginToken);
		}
		// 左按鈕 關閉按鈕
		ImageView icon = leftIcon;
		icon.setImageResource(R.drawable.title_icon_close);
		icon.setScaleType(ImageView.ScaleType.CENTER);
		getLeftLayout().setOnClickListener(this);

		isLocalWap = this.getIntent().getBooleanExtra("isLocalWap", false);

		// The intent's title is applied only when setupPredefinedTitle has not already set a
		// registration title.
		String title = this.getIntent().getStringExtra("title");
		if (!StringUtils.isEmpty(title) && !hasPresetTitle) {
			setTitleText(title);
		}

		isPayPage = getIntent().getBooleanExtra("isPayPage", false);
		isReg = getIntent().getBooleanExtra("isReg", false);
		isFromOrder = getIntent().getBooleanExtra("isFromOrder", false);
		leftIcon.setVisibility(View.VISIBLE);
		// The same bridge object is exposed under two JavaScript names, so pages using either name
		// reach it. This activity is its listener through onJavaScriptCalled.
		AndroidJs androidJs = new AndroidJs(this);
		androidJs.setJsListener(this);
		webView.addJavascriptInterface(androidJs, "AndroidJs");
		webView.addJavascriptInterface(androidJs, "MovieAppInterface");

		// An empty URL or one starting with "noaction" finishes the activity without loading
		// anything.
		if (!StringUtils.isEmpty(actionUrl)) {
			if (actionUrl.startsWith("noaction")) {
				finish();
			}
			else {
				webView.loadUrl(buffer.toString());

				//処理イベント
				orderType = getIntent().getIntExtra("order_type", -1);
				if (orderType != -1) {
					if (4001 == orderType) {
						MobileAnalysis.getInstance().addEvent("po", "order_pay", "seat");
					}
					else if (4002 == orderType) {
						MobileAnalysis.getInstance().addEvent("po", "order_pay", "coupon");
					}
					else if (4005 == orderType) {
						MobileAnalysis.getInstance().addEvent("po", "order_pay", "groupon");
					}
				}
				//获取分享的广播
				shareReceiver = new ShareSuccessReceiver(this, (byte) 0);
				IntentFilter filter = new IntentFilter("com.netease.movie.SHARE_SUCCESS");
				registerReceiver(shareReceiver, filter);
				
				// 从actionUrl中取出activityId作为统计标签，取不到时标签为空
				String lable = "";
				// The analytics label is the text between "activityId=" and the next "&" or the
				// end. For "...?activityId=42&x=1" the substring is "activityId=42&x=1", with
				// equal at 10 and and at 13, giving "42". When the key is missing, indexOf returns
				// -1 and substring throws, so the label stays "", yet the finally block still
				// sends the event.
				try {
					Uri.parse(actionUrl);
					int startaction = actionUrl.indexOf("activityId=");
					String substring = actionUrl.substring(startaction);
					int equal = substring.indexOf("=");
					int and = substring.indexOf("&");
					if (and < 0) {
						and = substring.length();
					}
					lable = substring.substring(equal + 1, and);
				}
				catch (Exception e) {
				}
				finally {
					MobileAnalysis.getInstance().addEvent("po", "activity", lable);
				}
			}
		}
		else {
			finish();
		}
	}

	/**
	 * Only the two registration URL prefixes get a preset title and right button; any other URL is
	 * just logged.
	 */
	private void setupPredefinedTitle(String url) {
		if (StringUtils.isEmpty(url)) {
			Log.debug("WebViewActivity", "Url is empty, init PreDefined title failed");
		}
		else if (url.startsWith("https://accounts.example/reg/mobile/mobileRegister.do?")) {
			setupMobileRegister();
		}
		else if (url.startsWith("https://accounts.example/reg/mobile/innerDomainReg.do?")) {
			setupDomainRegister();
		}
		else {
			Log.debug("WebViewActivity", "Not supported url: " + url);
		}
	}

	/**
	 * Reuses the right text button if one already exists, so repeated calls relabel it rather than
	 * add a second button. Clicks go to WebViewLoginClickListener.
	 */
	private void setupMobileRegister() {
		setTitle(R.string.fast_register_mobile_title);
		if (rightTextButton == null) {
			rightTextButton = addTextButton(this.getResources().getString(
					R.string.fast_register_mobile_right_text));
			rightTextButton.setEnabled(true);
		}
		else {
			rightTextButton.setText(this.getResources().getString(R.string.fast_register_mobile_right_text));
			rightTextButton.setEnabled(true);
		}
		rightTextButton.setOnClickListener(new WebViewLoginClickListener(this));
		hasPresetTitle = true;
	}

	/**
	 * Same pattern as setupMobileRegister, with the domain-registration text and a
	 * WebViewRegisterClickListener.
	 */
	private void setupDomainRegister() {
		setTitle(R.string.fast_register_domain_title);
		if (rightTextButton == null) {
			rightTextButton = addTextButton(this
					.getResources().getString(R.string.fast_register_domain_right_text));
			rightTextButton.setEnabled(true);
		}
		else {
			rightTextButton
					.setText(this.getResources().getString(R.string.fast_register_domain_right_text));
			rightTextButton.setEnabled(true);
		}
		rightTextButton.setOnClickListener(new WebViewRegisterClickListener(this));
		hasPresetTitle = true;
	}

	/**
	 * The share button is created disabled and stays so until the share-data request's listener
	 * binds data through bindShareButton.
	 */
	private void setupShareData(String actionUrl) {
		String shareId = getShareId(actionUrl);
		Log.debug("WebViewActivity", "ShareID: " + shareId);
		if (!StringUtils.isEmpty(shareId)) {
			// 分享按钮
			rightImage = addIconButton(R.drawable.title_button_share_selector);
			rightImage.setEnabled(false);
			GetShareDataRequest shareDataRequest = new GetShareDataRequest(shareId);
			shareDataRequest.StartRequest(new WebViewShareDataListener(this));
		}
	}

	/**
	 * Returns the first "shareId" value up to the next "&", URI-decoded, or null when absent. For
	 * example "?a=1&shareId=ab%20c&b=2" gives "ab c".
	 */
	private String getShareId(String url) {
		String result = null;
		if (url == null) {
			return result;
		}
		Matcher matcher = Pattern.compile("shareId=([^&]+)").matcher(url);
		if (matcher != null && matcher.find()) {
			String text = matcher.group(1);
			text = Uri.decode(text);
			result = text;
		}
		return result;
	}

	/**
	 * In onStart, onResume, onPause and onStop the plugin container is notified before the
	 * superclass; onDestroy calls the superclass first.
	 */
	@Override
	protected void onStart() {
		if (pluginWebView != null) {
			pluginWebView.onStart();
		}
		super.onStart();
	}

	@Override
	public void onResume() {
		if (pluginWebView != null) {
			pluginWebView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (pluginWebView != null) {
			pluginWebView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (pluginWebView != null) {
			pluginWebView.onStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时取消广播
		if (shareReceiver != null) {
			this.unregisterReceiver(shareReceiver);
		}
		if (pluginWebView != null) {
			pluginWebView.onDestroy();
		}
	}

	/**
	 * Created and registered in onCreate only when a page is actually loaded; otherwise it stays
	 * null.
	 */
	private ShareSuccessReceiver shareReceiver;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1001 with result 200 is a finished share. The page is notified through
		// Core.showClientMeg, then the share is reported with originUrl, falling back to
		// actionUrl. Request 1002 with result 1000 comes from the LoginActivity launched by
		// handleLoginUrl and reloads the bare actionUrl without the appended login parameters.
		if (requestCode == 1001 && resultCode == 200) {// 分享返回成功
			webView.loadUrl("javascript:Core.showClientMeg()");
			String shareUrl = originUrl;
			if (StringUtils.isEmpty(shareUrl)) {
				shareUrl = actionUrl;
			}
			ShareSuccessRequest request = new ShareSuccessRequest(shareUrl, 5);
			request.StartRequest(new WebViewRequestListener(this));
		}
		else if (requestCode == 1002 && resultCode == 1000) {
			webView.loadUrl(actionUrl);
		}
	}

	/**
	 * Lets the caller tell a cancelled registration apart from a completed one.
	 */
	private void finishCancelled() {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void finishWithUsername() {
		Intent intent = new Intent();
		intent.putExtra("username", username);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * dispatch Key Event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (loginSuccess) {
				finishWithUsername();
			}
			else if (!webView.canGoBack() && !isPayPage && isReg) {
				finishCancelled();
			}
			else if (!webView.canGoBack() && !isPayPage && !isReg) {
				finish();
			}
			else {
				if (isPayPage && paySuccess) {// 支付成功后点击返回,返回首页
					Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				else if (isPayPage && !isFromOrder) {

					finishWithOrderRefresh();
				}
				else if (webView.canGoBack()) {
					// Enforce reload on page error
					if (!pageLoadSuccess) {
						webView.clearView();
					}
					webView.goBack();
				}
				else {
					return super.onKeyDown(keyCode, event);
				}
			}
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Returns a boxed Boolean. For an app-interface URL the activity finishes and reports true
	 * even if starting the viewer threw, for example when nothing handles the URI.
	 */
	private Boolean handleAppInterfaceUrl(String url) {
		Boolean handled = false;
		if (StringUtils.isNotEmpty(url) && url.startsWith("movieticket163.appinterface")) {
			try {
				Uri uri = Uri.parse(url);

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			catch (Exception e) {
			}
			finish();
			handled = true;
		}
		return handled;
	}

	/**
	 * For the order-list prefix, MainActivity is brought to the top, then the order list opens
	 * with productType copied from orderType when it is one of the three known values, and this
	 * activity finishes. For the order-detail prefix, the orderId query parameter is forwarded
	 * through the app-interface orderDetail scheme, falling back to "" if parsing throws.
	 */
	private boolean handleOrderListUrl(String url) {

		boolean result = false;
		if (!StringUtils.isEmpty(url)
				&& url.startsWith("http://orders.example/m/movie/listorder.html")) {
			Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			Intent orderListIntent = new Intent(WebViewActivity.this, MyOrderFragmentActivity.class);
			if (4001 == orderType) {
				orderListIntent.putExtra("productType", 4001);
			}
			else if (4002 == orderType) {
				orderListIntent.putExtra("productType", 4002);
			}
			else if (4005 == orderType) {
				orderListIntent.putExtra("productType", 4005);
			}
			startActivity(orderListIntent);
			finish();
			result = true;
		}
		else if (!StringUtils.isEmpty(url)
				&& url.startsWith("http://tickets.example/m/order/see_order.html")) {
			String mOrderId = "";
			try {
				Uri uri = Uri.parse(url);
				mOrderId = uri.getQueryParameter("orderId");
			}
			catch (Exception e) {
			}
			Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			Intent orderDetailIntent = new Intent(Intent.ACTION_VIEW);
			orderDetailIntent.setData(Uri.parse("movieticket163.appinterface://orderDetail?orderId=" + mOrderId));// 调转到订单详情页面
			startActivity(orderDetailIntent);
			result = true;
		}
		return result;
	}

	/**
	 * Login pages are matched by path suffix only, so any host qualifies. LoginActivity is started
	 * with request code 1002 so onActivityResult can reload the page after login.
	 */
	private boolean handleLoginUrl(String url) {
		boolean result = false;
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		if (path != null && (path.endsWith("m/login2.html") || path.endsWith("activity/yixin/login.html"))) {
			Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
			intent.putExtra("is_only_login", true);
			startActivityForResult(intent, 1002);
			slideInTransition();
			result = true;
		}
		return result;
	}

	// success of register or login
	private boolean handleLoginResult(String url) {
		boolean result = false;
		try {
			Uri uri = Uri.parse(url);
			String key = uri.getQueryParameter("result");
			if (!StringUtils.isEmpty(key)) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
				byte[] keybyte = AesEcbUtil.hexToBytes(sp.getString("id2", null));
				String content = new String(AesEcbUtil.decrypt(keybyte, AesEcbUtil.hexToBytes(key)));
				String token = parseQueryMap(content).get("token");
				username = uri.getQueryParameter("account");
				if (StringUtils.isNotEmpty(username)) {
					ArrayList<String> strings = UserStore.getInstance().getAccountList();
					strings.add(0, username);
					if (strings.size() > 10) {
						strings = new ArrayList<String>(strings.subList(0, 10));
					}
					UserStore.getInstance().saveAccountList(strings);
				}
				// 登录成功，保存数据
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("com.netease.urs.urs_token",
						token);
				editor.commit();
				result = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Splits on "&" and then "=", keeping only the text up to a second "="; a later duplicate key
	 * overwrites an earlier one. "token=abc&x" gives token to "abc" and x to "", "a=b=c" gives a
	 * to "b", and empty input gives an empty map.
	 */
	private static HashMap<String, String> parseQueryMap(String s) {
		HashMap<String, String> queryMap = new HashMap<String, String>();
		if (!StringUtils.isEmpty(s)) {
			String[] pairs = s.split("&");
			int index = 0;
			while (index < pairs.length) {
				String[] vars = pairs[index].split("=");
				if (vars.length > 1) {
					queryMap.put(vars[0], vars[1]);
				}
				else {
					queryMap.put(vars[0], "");
				}
				index += 1;
			}
		}
		return queryMap;
	}

	/**
	 * Hashes the device id with a fixed suffix through StringUtils.md5; returns null if either
	 * step throws.
	 */
	private static String getDeviceMd5() {
		String md5 = null;
		try {

			String deviceId = DeviceInfo.getInstance().getDeviceId(AppContext.getInstance().getContext())
					+ "_movie163";
			md5 = StringUtils.md5(deviceId);
			Log.debug("WebViewActivity", "DeviceID: " + deviceId);
			Log.debug("WebViewActivity", "MD5: " + md5);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return md5;
	}

	private boolean handleCpJsBridge(String url) {
		URI uri = null;
		try {
			uri = URI.create(url);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (uri == null) {
			Log.error("WebViewActivity", "Not supported URL: " + url);
			return false;
		}

		String host = uri.getHost();
		String path = uri.getPath();
		String query = uri.getRawQuery();
		String callback = uri.getFragment();

		String param = null;
		if (query != null) {
			String[] arr = query.split("=");
			if (2 == arr.length) {
				try {
					param = URLDecoder.decode(arr[1], "UTF-8");
				}
				catch (Exception e) {
					e.printStackTrace();
					param = null;
				}
			}
		}
		if (StringUtils.isEmpty(host) || !host.equals("common") || StringUtils.isEmpty(path)) {
			Log.error("WebViewActivity", "Handle CPJSBridge failed: Host = " + host + ", Path = " + path);
			return false;
		}

		// onShare always returns true. Without usable share data the page callback receives code
		// "0" with an error description; otherwise a share popup is shown centred over the window
		// and the callback is given to the share listener.
		if ("/onShare".equals(path)) {
			WebViewJsShareListener shareListener = new WebViewJsShareListener(this, callback);
			ShareData shareData = null;
			ShareDataFromWap shareDataFromWap = JsonHelper.getInstance().fromJson(param, ShareDataFromWap.class);
			if (shareDataFromWap != null) {
				shareData = shareDataFromWap.toShareData();
			}
			if (shareData == null) {
				Log.error("WebViewActivity", "No share data, handle share failed");

				JSONObject obj = new JSONObject();
				try {
					obj.put("code", "0");
					obj.put("errordesc", "no share data");
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				invokeJsFunction(callback, obj.toString());

			}
			else {
				ShareManager.initSharePopupWindow(this, shareListener, shareData)
						.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}

			return true;

		}
		else if ("/openurl".equals(path)) {
			String scheme = null;
			try {
				JSONObject obj = new JSONObject(param);
				scheme = obj.optString("scheme");
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			if (StringUtils.isEmpty(scheme)) {
				Log.error("WebViewActivity", "Scheme is empty, handle open URL failed");
				return false;
			}

			if (scheme.startsWith("movieticket163.appinterface:")) {
				return openSchemeUrl(scheme, callback);
			}
			else {
				Log.error("WebViewActivity", "Not supported scheme: " + scheme);
				return false;
			}
		}
		else {
			Log.error("WebViewActivity", "Not supported path: " + path);
			return false;
		}
	}

	/**
	 * Reports "1" to the page callback after starting the viewer or "0" if that throws, and
	 * returns true in both cases so the URL counts as handled.
	 */
	private boolean openSchemeUrl(String url, String callback) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);

			invokeJsFunction(callback, "1");
		}
		catch (Exception e) {
			Log.error("WebViewActivity", "Exception: " + e.toString());
			invokeJsFunction(callback, "0");
		}
		return true;
	}

	/**
	 * A callback made only of digits and greater than zero is routed through
	 * mapp.execGlobalCallback by id; anything else, including "0", is called as a window function
	 * by name. So "12" runs mapp.execGlobalCallback(12,data) and "onDone" runs
	 * window.onDone(data). data is inserted raw and must already be a JavaScript expression such
	 * as a JSON object or a number, and a digit string too long for an int makes parseInt throw.
	 */
	private void invokeJsFunction(String callback, String data) {
		String jsString;
		if (callback == null) {
			return;
		}
		if (callback.matches("[\\d]+") && Integer.parseInt(callback) > 0) {
			jsString = "javascript:mapp.execGlobalCallback(" + callback + "," + data + ")";
		}
		else {
			jsString = "javascript:window." + callback + "(" + data + ")";
		}
		webView.loadUrl(jsString);
	}

	@Override
	public void onJavaScriptCalled(String data) {
		if (!StringUtils.isEmpty(data)) {
			OrderConfirmRequest$OrderConfirmResponse response = JsonHelper.getInstance().fromJson(data,
					OrderConfirmRequest$OrderConfirmResponse.class);
			if (response != null && response.isSuccess()) {
				String orderInfo = null;
				try {
					OrderPayVo orderPayVo = response.getOrderPayVo();
					if (orderPayVo != null) {
						int buyCount = orderPayVo.getBuyCount();
						if (buyCount != 0) {
							// 按购买数量计算单价
							float resultMin = StringUtils.parseFloat(orderPayVo.getGpayAmount()) / buyCount;
							float discountMin = StringUtils.parseFloat(orderPayVo.getTotalListPrice()) / buyCount;
							orderPayVo.setLocalListPrice(new BigDecimal(discountMin)
									.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
							orderPayVo.setLocalPrice(new BigDecimal(resultMin)
									.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
						}
						orderPayVo.setLocalIsWap(true);
					}
					orderInfo = JsonHelper.getInstance().toJson(response.getOrderPayVo());
				}
				catch (Exception e) {
				}

				if (!StringUtils.isEmpty(orderInfo)) {
					Intent intent = new Intent(this, OrderEditActivity.class);
					intent.putExtra("order_type", 4001);
					intent.putExtra("data", orderInfo);
					startActivity(intent);
					finish();
					return;
				}
			}
			showError(response, "锁座失败");
		}
		else {
			ToastUtil.showLongToast(WebViewActivity.this, "锁座失败");
		}
	}

	/**
	 * OnClick method of click listener.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// Close follows the same precedence as back, without checking page history; the login and
		// paid-page exits also play the slide-out transition.
		if (view == getLeftLayout()) {
			if (loginSuccess) {
				finishWithUsername();
				slideOutTransition();
			}

			else if (isPayPage && paySuccess) {
				// 支付成功后点击关闭，返回首页
				Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				slideOutTransition();
			}
			else if (isPayPage && !isFromOrder) {
				finishWithOrderRefresh();
			}
			else if (!isPayPage && isReg) {
				finishCancelled();
			}
			else {

				finish();
			}
		}
	}

	/**
	 * Sends two refresh broadcasts and result code 2000 so order screens and the caller can reload
	 * before this activity slides out.
	 */
	private void finishWithOrderRefresh() {
		sendBroadcast(new Intent("come.netease.movie.ORDER_REFRESH"));
		sendBroadcast(new Intent("order_changed"));
		setResult(2000);
		finish();
		slideOutTransition();
	}

	/**
	 * Any of the three payment-success prefixes sets paySuccess and logs a pay_success event;
	 * other URLs leave the flag unchanged.
	 */
	public static void checkPaySuccessUrl(WebViewActivity activity, String url) {
		// 支付成功的链接
		if (!StringUtils.isEmpty(url)) {
			if (url.startsWith("http://tickets.example/m/order/pay_success.html")
					|| url.startsWith("http://tickets.example/m/order/zero_pay_success.html")
					|| url.startsWith("http://tickets.example/m/order/client_pay_success.html")) {
				activity.paySuccess = true;
				MobileAnalysis.getInstance().addEvent("po", "pay_success");
			}
		}
	}

	/**
	 * The payment-complete page sends the user back to MainActivity with the stack above it
	 * cleared and closes this activity.
	 */
	public static boolean handlePayCompleteUrl(WebViewActivity activity, String url) {
		boolean result = false;
		if (!StringUtils.isEmpty(url)) {
			if (url.startsWith("http://tickets.example/m/order/pay_complete.html")) {
				// 支付完成的链接，回到首页
				Intent intent = new Intent(activity, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				result = true;
				activity.finish();
			}
		}
		return result;
	}

	/**
	 * Each navigation assumes success and shows the loading view until onPageFinished decides
	 * which view to reveal.
	 */
	public static void onPageStarted(WebViewActivity activity, String url) {
		Log.debug("WebViewActivity", "onPageStarted: " + url);
		activity.pageLoadSuccess = true;
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.webContentView.setVisibility(View.INVISIBLE);
		activity.noNetworkView.setVisibility(View.GONE);
	}

	public static void onPageFinished(WebViewActivity activity, String url) {
		Log.debug("WebViewActivity", "onPageFinished: " + url);
		if (activity.pageLoadSuccess) {
			activity.webContentView.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
			activity.noNetworkView.setVisibility(View.GONE);
		}
		else {
			activity.noNetworkView.setVisibility(View.VISIBLE);
			activity.webContentView.setVisibility(View.INVISIBLE);
			activity.loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only records the failure. The view switch happens in onPageFinished, so the sequence
	 * started, error, finished ends on the no-network view.
	 */
	public static void onReceivedError(WebViewActivity activity, String url) {
		Log.debug("WebViewActivity", "onReceivedError: " + url);
		activity.pageLoadSuccess = false;
	}

	/**
	 * Page titles are ignored while a registration title is preset.
	 */
	public static void applyTitle(WebViewActivity activity, String title) {
		if (activity.hasPresetTitle) {
			Log.debug("WebViewActivity", "Using predefined title: " + title);
		}
		else {
			activity.setTitleText(title);
		}
	}

	public static void checkPartnerConfirmUrl(WebViewActivity activity, String url) {
		if (!StringUtils.isEmpty(url)) {
			// Runs getAndroidOrderInfo, a function defined by the partner-confirm page itself.
			if (url.startsWith("http://tickets.example/m/order/partner_confirm.html")) {
				// 请求页面回传订单信息
				activity.webView.loadUrl("javascript:getAndroidOrderInfo()");
			}
		}
	}

	/**
	 * Returns true and finishes the activity when the partner-back page is reached.
	 */
	public static boolean handlePartnerBackUrl(WebViewActivity activity, String url) {
		boolean result = false;
		if (!StringUtils.isEmpty(url)) {
			if (url.startsWith("http://tickets.example/m/order/partner_back.html")) {
				// 关闭Activity
				result = true;
				activity.finish();
			}
		}

		return result;
	}

	/**
	 * These wrappers expose private methods and fields to listener classes, which have only the
	 * activity reference passed to them.
	 */
	public static boolean tryLoginUrl(WebViewActivity activity, String url) {
		return activity.handleLoginUrl(url);
	}

	public static Boolean tryAppInterfaceUrl(WebViewActivity activity, String url) {
		return activity.handleAppInterfaceUrl(url);
	}

	public static boolean tryOrderListUrl(WebViewActivity activity, String url) {
		return activity.handleOrderListUrl(url);
	}

	public static void finishWithUsernameStatic(WebViewActivity activity) {
		activity.finishWithUsername();
	}

	public static boolean tryLoginResult(WebViewActivity activity, String url) {
		return activity.handleLoginResult(url);
	}

	/**
	 * Returns the value it stores, so a caller can set the flag and test it in one expression.
	 */
	public static boolean setLoginSuccess(WebViewActivity activity, boolean b) {
		activity.loginSuccess = b;
		return b;
	}

	public static boolean isLoginSuccess(WebViewActivity activity) {
		return activity.loginSuccess;
	}

	public static void runDomainRegister(WebViewActivity activity) {
		activity.setupDomainRegister();
	}

	public static void runMobileRegister(WebViewActivity activity) {
		activity.setupMobileRegister();
	}

	/**
	 * rightImage exists only after setupShareData found a shareId, so this must run only in
	 * response to that share-data request.
	 */
	public static void bindShareButton(WebViewActivity activity, ShareData data) {
		WebViewShareListener listener = new WebViewShareListener(activity);
		activity.rightImage.setOnClickListener(new WebViewSharePopupClickListener(activity, listener,
				data));
		activity.rightImage.setEnabled(true);
	}

	public static void runJsCallback(WebViewActivity activity, String funcStr, String data) {
		activity.invokeJsFunction(funcStr, data);
	}

	public static WebView getWebView(WebViewActivity activity) {
		return activity.webView;
	}

	public static boolean tryCpJsBridge(WebViewActivity activity, String url) {
		return activity.handleCpJsBridge(url);
	}
}
