/*
 * Shows a web page whose URL arrives as the intent action. It prefers a web view built by a plugin
 * found through the OSGi framework's UI bus service and falls back to a local web view. onCreate
 * configures the settings, extends the user agent with package, version, build, network type and a
 * hashed device id, registers one JS bridge object under two names, appends login parameters to
 * the URL and loads it. Lifecycle callbacks are passed on to the plugin view when it exists.
 * handleUrlLoading, reached through handleUrlFromActivity, routes navigations to native screens,
 * bridge handlers, the web view or the system, and results return to page JavaScript through
 * evaluateJsCallback, keyed by the URL fragment.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.log.Log;
import com.common.webkit.NTESWebViewContent;
import com.netease.movie.document.AndroidJs;
import com.netease.movie.document.AppConfig;
import com.netease.movie.plugin.UIBusService;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.ShareDataFromWap;
import com.netease.movie.share.ShareManager;
import com.netease.plugin.webview.PluginWebView;
import com.netease.plugin.webview.PluginWebViewListener;

import java.net.URI;
import java.net.URLDecoder;

import org.json.JSONObject;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.elteria.apkplug.framework.FrameworkFactory;

import unnamed.AccountManager;
import unnamed.AppServices;
import unnamed.AppUtils;
import unnamed.DeviceStatus;
import unnamed.JsonHelper;
import unnamed.MovieDataManager;
import unnamed.NetworkUtil;
import unnamed.PageChromeClient;
import unnamed.PageWebViewClient;
import unnamed.ShareCallback;
import unnamed.StringUtils;
import unnamed.WebPluginListener;

/**
 * 自定义基础浏览器类
 */
public class WebViewBaseActivity extends BaseActivity {
    private static final String TAG = "WebViewBaseActivity";
    /**
     * These two clients are attached only when the local web view is used.
     */
    private WebViewClient webViewClient = new PageWebViewClient(this);
    private WebChromeClient webChromeClient = new PageChromeClient(this);
    /**
     * Attached only to the plugin web view.
     */
    private PluginWebViewListener pluginWebViewListener = new WebPluginListener(this);

    /** Generic web view component */
    WebView webView;
    /** Plugin web view component */
    private PluginWebView pluginWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        //
        // Plugin Web View
        //

        try {
            // Any exception in this lookup is swallowed. If it happens before the assignment,
            // pluginWebView stays null and the local view is built below.
            BundleContext context = FrameworkFactory.getInstance().getFramework().getSystemBundleContext();

            ServiceReference ref = context.getServiceReference(UIBusService.class.getName());
            UIBusService ui_bus = (UIBusService) context.getService(ref);

            // 跟html关系不大，是自己实现的一个容器插件
            pluginWebView = (PluginWebView) ui_bus.getUiFactory("com.netease.plugin.webview")
                    .newInstance("com.netease.plugin.webview.WebContainerWebView", new Object[]{this});

            pluginWebView.setWebViewListener(pluginWebViewListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (null == pluginWebView) {
            webView = new NTESWebViewContent(this);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            Log.debug(TAG, "Using local WebView");
        } else {
            webView = pluginWebView.getWebView();
            Log.debug(TAG, "Using plugin WebView");
        }

        // Settings failures are swallowed so the page still loads with whatever settings took
        // effect.
        try {
            WebSettings settings = webView.getSettings();
            settings.setAllowFileAccess(true);
            settings.setJavaScriptEnabled(true); // 启动网页JS
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setSavePassword(true);
            settings.setDomStorageEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            // Layout: base user agent, then the marker and the package, version, build, network
            // type and device hash separated by "/". A null hash is formatted as the text "null".
            String userAgent = String.format(
                    "%s Movie163Internal/%s/%s/%s/%s/%s",
                    settings.getUserAgentString(),
                    getPackageName(), AppConfig.VERSION, AppConfig.BUILD, NetworkUtil.getNetworkTypeName(this),
                    getDeviceMd5());
            Log.debug(TAG, "UserAgent: " + userAgent);
            settings.setUserAgentString(userAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same instance is registered under both names, so pages using either name reach the
        // same state.
        final AndroidJs androidJs = new AndroidJs(this);
        // 兼容AndroidJs
        webView.addJavascriptInterface(androidJs, "AndroidJs");
        // 同时注册为MovieAppInterface
        webView.addJavascriptInterface(androidJs, "MovieAppInterface");

        if (null != pluginWebView)
            pluginWebView.onCreate();

        // The action carries the page URL. The return is needed because finish() does not stop the
        // rest of onCreate.
        if (StringUtils.isEmpty((CharSequence) getIntent().getAction())) {
            finish();
            return;
        }

        String url = getIntent().getAction();
        StringBuffer sb = new StringBuffer();
        String user_id = AccountManager.getInstance().getUserId();
        String login_token = AccountManager.getInstance().getLoginToken();


        sb.append(url);
        if (!url.contains("?")) sb.append("?");
        // 未登录时不拼接登录参数
        if (StringUtils.isNotEmpty((CharSequence) user_id)) {
            sb.append("&");
            sb.append(NTESMovieRequestData.URL_PARAM_LOGIN_ID + "=" + user_id);
        }
        if (StringUtils.isNotEmpty((CharSequence) login_token)) {
            sb.append("&");
            sb.append(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN + "=" + login_token);
        }
        url = sb.toString();
        // Logs the action as received, without the appended login values.
        Log.debug(TAG, "Url: " + getIntent().getAction());
        // 注意这是运行在主线程里，不要尝试在这里去打开长连接，会卡死
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it steps back in history or, with no history left,
        // finishes. Other keys go to the base class.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (null != pluginWebView)
            pluginWebView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != pluginWebView)
            pluginWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != pluginWebView)
            pluginWebView.onPause();
    }


    @Override
    protected void onStop() {
        // Here the plugin is stopped before super.onStop(), while the other callbacks call super
        // first.
        if (null != pluginWebView)
            pluginWebView.onStop();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != pluginWebView)
            pluginWebView.onDestroy();
    }


    /* ==============================================================
     * WebView listeners and helpers
     * ============================================================== */

    public static void logReceivedTitle(String title) {
        // Static, so callers without an instance can log through it.
        Log.debug(TAG, "onReceivedTitle: " + title);
    }

    public void logPageStarted(WebView view, String url, Bitmap favicon) {
        Log.debug(TAG, "onPageStarted: " + url);
    }

    public void logReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.debug(TAG, "onReceivedError: " + failingUrl);
    }

    public void logPageFinished(WebView view, String url) {
        Log.debug(TAG, "onPageFinished: " + url);
    }

    /**
     * Hashes the device IMEI plus a fixed suffix. Any exception makes it return null, which then
     * shows up in the user agent.
     */
    private static String getDeviceMd5() {
        String md5 = null;
        try {
            DeviceStatus.getInstance();
            String deviceId = DeviceStatus.getImei(MovieDataManager.getInstance().getContext()) + "_movie163";
            md5 = StringUtils.md5(deviceId);
            Log.debug(TAG, "DeviceID: " + deviceId);
            Log.debug(TAG, "MD5: " + md5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    public final WebView getWebView() {
        return this.webView;
    }

    /**
     * Follows the shouldOverrideUrlLoading convention: true means the URL was consumed, false
     * means the web view loads it. An empty URL returns true and does nothing. An unknown scheme
     * is handed to ACTION_VIEW and still returns true, even when no activity could open it.
     */
    private boolean handleUrlLoading(String url) {
        boolean ret = true;
        Log.debug(TAG, "shouldOverrideUrlLoading: " + url);

        if (!AppUtils.isEmpty(url)) {
            if (url.startsWith("movieticket163.appinterface://")) {
                ret = openAppScheme(url, null);
            } else if (url.startsWith("cpjsbridge://")) {
                ret = handleJsBridge(url);
            } else if (url.startsWith("http")) {
                ret = false;
            } else {
                Log.error(TAG, "Unknown override url warnning: " + url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.error(TAG, "Unknown override url warnning done");
            }
        }

        return ret;
    }

    private boolean handleJsBridge(String url) {
        boolean ret = true;
        // Parse the URL
        URI uri = null;
        try {
            // URI.create throws IllegalArgumentException on bad syntax, which leaves uri null
            // here.
            uri = URI.create(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == uri) {
            Log.error(TAG, "Not supported URL: " + url);
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        String query = uri.getRawQuery();
        String fragment = uri.getFragment();
        String data = null;
        if (null != query) {
            String[] params = query.split("=");
            if (2 == params.length) {
                try {
                    data = URLDecoder.decode(params[1], "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }
            }
        }
        // Handle
        if (!StringUtils.isEmpty((CharSequence) host) && host.equals("common") && !StringUtils.isEmpty((CharSequence) path)) {
            // When no share entity can be built, the callback, if one is named, gets a JSON error
            // object with code "1". Otherwise the share popup opens centred on the decor view,
            // with a callback object bound to the fragment.
            if ("/onShare".equals(path)) { // 唤醒分享对话框并准备用于回调JS的字典
                ShareData shareData = null;
                ShareCallback shareCallback = new ShareCallback(this, fragment);
                ShareDataFromWap temp = JsonHelper.getInstance().fromJson(data, ShareDataFromWap.class); // 从URL的参数中找出分享实体
                if (null != temp) {
                    shareData = temp.toShareData();
                }
                if (null == shareData) {
                    if (AppUtils.isNotEmpty(fragment))
                        evaluateJsCallback(fragment, String.format("{\"code\":\"1\", \"errordesc\":\"%s\"}", "no share data"));
                } else {
                    ShareManager.initSharePopupWindow(this, shareCallback, shareData).showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            } else if ("/openurl".equals(path)) {
                String scheme = null;
                try {
                    // Null or malformed data throws and is caught, and a missing "scheme" key
                    // yields "", so both reach the empty check below.
                    JSONObject json = new JSONObject(data);
                    scheme = json.optString("scheme");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtils.isEmpty((CharSequence) scheme)) {
                    Log.error(TAG, "Scheme is empty, handle open URL failed");
                    ret = false;
                } else if (scheme.startsWith("movieticket163.appinterface://")) {
                    ret = openAppScheme(scheme, fragment);
                } else {
                    Log.error(TAG, "Not supported scheme: " + scheme);
                    ret = false;
                }
            } else {
                Log.error(TAG, "Not supported path: " + path);
                ret = false;
            }
        } else {
            Log.error(TAG, "Handle JSBridge failed: Host = " + host + ", Path = " + path);
            ret = false;
        }

        return ret;
    }

    /**
     * Hosts starting with "circle" go to the UI bus service, and everything else goes to the
     * system as ACTION_VIEW. The callback gets "1" on success and "0" if opening throws, for
     * example ActivityNotFoundException.
     */
    private boolean openAppScheme(String url, String fragment) {
        boolean ret = true; // 占位用，也就是告诉宿主，这个Scheme已经被我消化了

        try {
            Uri uri = Uri.parse(url);
            if (AppUtils.isNotEmpty(uri.getHost()) && uri.getHost().startsWith("circle")) { // 圈子分支
                AppServices.getInstance().uiBusService.openUri(uri, null);
            } else { // 其余交给系统按Scheme打开
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }

            // Handle the result for JavaScript
            if (AppUtils.isNotEmpty(fragment))
                evaluateJsCallback(fragment, "1");
        } catch (Exception e) {
            Log.error(TAG, "Exception: " + e.toString());
            // Handle the result for JavaScript
            if (AppUtils.isNotEmpty(fragment))
                evaluateJsCallback(fragment, "0");
        }

        return ret;
    }

    /**
     * result is inserted as a JavaScript expression, so strings must arrive already quoted.
     * Example: fragment "12" with result "1" gives "javascript:mapp.execGlobalCallback(12,1)".
     * Fragment "onDone" gives "javascript:window.onDone(1)", and "0" also takes this second
     * branch.
     */
    private void evaluateJsCallback(String fragment, String result) {
        Log.debug(TAG, "JS result: " + result);
        if (fragment.matches("[\\d]+") && Integer.parseInt(fragment) > 0) {
            webView.loadUrl("javascript:mapp.execGlobalCallback(" + fragment + "," + result + ")");
        } else {
            webView.loadUrl("javascript:window." + fragment + "(" + result + ")");
        }
    }

    /**
     * Static entry point that lets other classes in the program reach the private callback helper.
     */
    public static void sendJsResult(WebViewBaseActivity webViewBaseActivity, String fragment, String result) {

        webViewBaseActivity.evaluateJsCallback(fragment, result);
    }

    /**
     * Static entry point to the private routing above, with the same true/false meaning.
     */
    public static boolean handleUrlFromActivity(WebViewBaseActivity webViewBaseActivity, String url) {

        return webViewBaseActivity.handleUrlLoading(url);
    }

}
