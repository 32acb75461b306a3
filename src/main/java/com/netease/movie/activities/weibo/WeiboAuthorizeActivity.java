/*
 * Runs a web-view authorization flow that binds one weibo account type to the app. The type comes
 * from the launching intent. The activity either loads an authorization URL from AccountManager or
 * asks a ContentLoader for one. It then waits for an authorization code, which arrives as a
 * page-parsed PIN through onGetString or as a redirect URI through onNewIntent. Each code triggers
 * requestAccessToken, and onResult handles both loader steps with bounded retries: step 0 delivers
 * the page URL, step 2 the token outcome. On success it sets result code 100001, broadcasts the
 * bind and finishes.
 */
package com.netease.movie.activities.weibo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.weibo.Configuration;
import com.netease.movie.R;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.WeiboAuthHandler;
import unnamed.WeiboAuthorizeWebViewClient;
import unnamed.ToastUtil;
import unnamed.StringUtils;
import unnamed.AccountManager;
import unnamed.AuthResultListener;
import unnamed.WeiboConstants;
import unnamed.ContentLoader;
import unnamed.WeiboUserLoader;
import unnamed.AuthResult;

public class WeiboAuthorizeActivity extends Activity implements AuthResultListener, JavaScriptInterface.HTMLParserListener {

    public static final String TAG = WeiboAuthorizeActivity.class.getName();

    /**
     * Failed token-step (step 2) results retried so far; onResult gives up once this reaches 5.
     */
    private int authRetryCount = 0;
    /**
     * Failed page-URL-step (step 0) results retried so far; onResult gives up once this reaches 7.
     */
    private int tokenRetryCount = 0;

    private WebView webView;

    /**
     * Code from onGetString or onNewIntent; it persists between redirects, so a redirect without a
     * code leaves an earlier one in place.
     */
    private String authCode;
    private String authUrl;

    /**
     * Index into weiboNames and the key passed to AccountManager and the loaders; -1 when the
     * launching intent omits weibo_type.
     */
    private int weiboType; // 类型
    /**
     * Carried unchanged, like timestamp, into the bind broadcast.
     */
    private int shareType; // 类型
    private String timestamp = "";

    // 按微博类型索引的名称
    final String[] weiboNames = WeiboConstants.WEIBO_NAMES;

    private WeiboAuthorizeWebViewClient webViewClient = new WeiboAuthorizeWebViewClient(this);

    private Handler handler;

    /**
     * Set on the first successful token result so the toast, result and broadcast happen once even
     * if onResult reports success again.
     */
    private boolean onSaveValue = false;

    // 获取Access Token
    public final void requestAccessToken() {
        // The loader reports back through this activity as listener, and onResult treats the
        // outcome as step 2.
        ContentLoader loader = new ContentLoader();
        loader.loadByName(weiboType, authCode);
        loader.disableNotify();
        loader.setListener(this);
    }

    // 获取Authorize Code
    private void requestAuthorization() {
        // The progress message stays up until the step-0 result in onResult loads the returned URL
        // or retries.
        showLoadingMessage("加载授权页面");
        ContentLoader loader = new ContentLoader();
        loader.setListener(this);
        loader.disableNotify();
        loader.load(weiboType);
    }

    /**
     * Static accessors that let helper objects holding this activity reach its private loading
     * view and type.
     */
    public static void hideLoading(WeiboAuthorizeActivity activity) {
        activity.findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    public static void showMessage(WeiboAuthorizeActivity activity, String msg) {
        activity.showLoadingMessage(msg);
    }

    public static int getWeiboType(WeiboAuthorizeActivity activity) {
        return activity.weiboType;
    }

    public static void onAuthorizePageFinished() {

    }

    public static void onAuthorizePageStarted() {

    }

    /**
     * Reloads the user for the given type, using the nickname Configuration holds for that type.
     */
    private static void syncSharingConfig(int sharingType) {
        WeiboUserLoader loader = new WeiboUserLoader();
        String nick = Configuration.getInstance().getNickname(sharingType);
        loader.load(sharingType, nick);
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab_more_share_weibo_auth_webview);

        // Missing extras default to -1 for both types and to null for ts and authUrl.
        weiboType = getIntent().getIntExtra("weibo_type", -1);
        shareType = getIntent().getIntExtra("share_type", -1);
        timestamp = getIntent().getStringExtra("ts");
        authUrl = getIntent().getStringExtra("authUrl");

        // 设置 Title Bar
        String actionBarTitle = "";
        // With weibo_type 1 the title is 绑定 followed by weiboNames[1]; without a type it falls
        // back to a generic weibo title.
        if (weiboType == -1) {
            actionBarTitle = "绑定" + "微博";
        } else {
            actionBarTitle = "绑定" + weiboNames[weiboType];
        }
        setTitle(actionBarTitle);

        // The CookieSyncManager instance must exist before the web view's cookies can be synced.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.weibo_webview_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setHttpAuthUsernamePassword("", "", "", "");
        webView.setWebViewClient(webViewClient);
        // JavaScript is enabled above so pages can call the interface exposed as Methods; it is
        // given this activity as listener, which receives a parsed PIN in onGetString.
        webView.addJavascriptInterface(new JavaScriptInterface(weiboType, this), "Methods");

        // The URL from AccountManager replaces the one read from the intent; when it is empty, the
        // loader is asked for one instead.
        authUrl = AccountManager.getInstance().getAuthUrl(weiboType);
        if (!StringUtils.isEmpty(authUrl)) {
            // Parse or load errors are swallowed, and the loading message is shown either way.
            try {
                webView.loadUrl(Uri.parse(authUrl).toString());
            } catch (Exception e) {
            }
            showLoadingMessage("跳转到登录页面");
        } else {
            requestAuthorization();
        }

        handler = new WeiboAuthHandler(this); // 初始化一个handler
    }

    /** The PIN a weibo authorization page shows is the authorization code. */
    @Override
    public final void onGetString(String pin) {
        authCode = pin;
        requestAccessToken();
    }

    /**
     * One overlay view serves every progress message, and hideLoading hides it again.
     */
    private void showLoadingMessage(String msg) {
        View loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        TextView loadingText = (TextView) loadingView.findViewById(R.id.progress_text);
        loadingText.setText(msg);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Redirect URIs carrying the code re-enter this activity here; intents without data are
        // ignored.
        if (intent.getData() != null) {
            String url = intent.getData().toString();
            // The account's auth type picks the parser: 1 reads an OAuth 1.0 verifier, 2 an OAuth
            // 2.0 code. Any other value leaves authCode unchanged.
            int authType = AccountManager.getInstance().getAuthType(weiboType);

            if (!StringUtils.isEmpty(url)) {
                if (authType == 1) {
                    // OAuth1.0 webview authorize
                    Matcher matcher = Pattern.compile("oauth_verifier=[0-9]+").matcher(url);
                    if (matcher.find()) {
                        String oauth_verifier = matcher.group(0);
                        if (!StringUtils.isEmpty(oauth_verifier)) {
                            String[] sps = oauth_verifier.split("=");
                            if (sps.length > 1) {
                                authCode = sps[1];
                            }
                        }
                    }
                } else if (authType == 2) {
                    // OAuth2.0 webview authorize
                    if (!StringUtils.isEmpty(url) && !url.contains("&")) {
                        String[] codes = url.split("=");
                        if (codes.length > 1) {
                            authCode = codes[1];
                        }
                    } else if (!StringUtils.isEmpty(url) && url.contains("&")) {
                        String[] keyvals = url.split("[?&]");
                        for (String keyvalue : keyvals) {
                            String[] keyval = keyvalue.split("=");
                            if (keyval.length > 1) {
                                if ("code".equals(keyval[0])) {
                                    authCode = keyval[1];
                                }
                            }
                        }
                    }
                }
            }

            // 根据authCode进行下一步认证
            if (!StringUtils.isEmpty(authCode)) {
                // This runs whenever authCode is non-empty, including when it still holds a code
                // from an earlier intent.
                showLoadingMessage("正在认证");
                requestAccessToken();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Called by reflection with every exception ignored, so a platform without this static
            // WebView method does not crash; onStop mirrors it with disablePlatformNotifications.
            WebView.class.getMethod("enablePlatformNotifications").invoke(WebView.class);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            WebView.class.getMethod("disablePlatformNotifications").invoke(WebView.class);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Account 1 is cleared before the bound checks below run.
        AccountManager.getInstance().getAccount(1).clear();

        super.onDestroy();

        // Only the type this activity handled is synced, and only for types 0, 1 and 3 when that
        // type is bound.
        if (AccountManager.getInstance().isBound(0) && weiboType == 0) {
            syncSharingConfig(0);
        }
        if (AccountManager.getInstance().isBound(1) && weiboType == 1) {
            syncSharingConfig(1);
        }
        if (AccountManager.getInstance().isBound(3) && weiboType == 3) {
            syncSharingConfig(3);
        }
    }

    /**
     * Parses key=value pairs joined by &. For access_token=abc%3D&expires_in=3600 it saves token
     * abc= and expiry 3600. A string without & does nothing, and the activity stays open.
     */
    public final void saveAccessToken(String url) {
        String token = "";
        String expiresin = "";

        if (!StringUtils.isEmpty(url) && url.contains("&")) {
            String[] lists = url.split("&");
            for (String t : lists) {
                String[] tarrys = t.split("=");
                if (tarrys.length > 1 && "access_token".equals(tarrys[0])) {
                    token = tarrys[1];
                    try {
                        token = URLDecoder.decode(token, "UTF-8");
                    } catch (Exception e) {
                    }
                } else if (tarrys.length > 1 && "expires_in".equals(tarrys[0])) {
                    expiresin = tarrys[1];
                }
            }

            AccountManager.getInstance().saveToken(token, expiresin);
            // show success message
            ToastUtil.showLongToast(this, "绑定成功");

            Intent intent = new Intent();
            intent.putExtra("auth_result", true);
            // 100001 marks success; the failure paths in onResult use RESULT_CANCELED instead.
            setResult(100001, intent);

            Intent it = new Intent();
            // Receivers get the type, share type and timestamp from the launching intent
            // unchanged.
            it.setAction("com.netease.youhiuquan.bindweibo");
            it.putExtra("weibo_type", weiboType);
            it.putExtra("share_type", shareType);
            it.putExtra("ts", timestamp);
            sendBroadcast(it);

            finish();
        }
    }

    @Override
    public final void onResult(Object data) {
        AuthResult authResult = (AuthResult) data;
        // Step 2 is the token outcome and step 0 the authorization page URL; other steps are
        // ignored.
        if (authResult.getAuthStep() == 2) {
            if (authResult.isSuccess() == true) {
                if(!onSaveValue) {
                    onSaveValue = true;
                    // show success message
                    ToastUtil.showLongToast(this, "绑定成功");
                    Intent intent = new Intent();
                    intent.putExtra("auth_result", true);
                    setResult(100001, intent);

                    Intent it = new Intent();
                    it.setAction("com.netease.youhiuquan.bindweibo");
                    it.putExtra("weibo_type", weiboType);
                    it.putExtra("share_type", shareType);
                    it.putExtra("ts", timestamp);
                    sendBroadcast(it);
                }
                // Finishes on every success, including repeats whose toast and broadcast the flag
                // suppressed.
                finish();
            } else {
                // The counter starts at 0, so five retries are made. The sixth failure returns
                // RESULT_CANCELED with the server's description when one exists.
                if (authRetryCount < 5) {
                    authRetryCount++;
                    this.requestAccessToken();
                } else {
                    if (!StringUtils.isEmpty(authResult.getRetdesc())) {
                        ToastUtil.showLongToast(this, authResult.getRetdesc());
                    }

                    Intent intent = new Intent();
                    intent.putExtra("auth_result", false);
                    if (!StringUtils.isEmpty(authResult.getRetdesc())) {
                        intent.putExtra("auth_result_desc", authResult.getRetdesc());
                    }
                    setResult(RESULT_CANCELED, intent);

                    finish();
                }
            }
        } else if (authResult.getAuthStep() == 0) {
            if (authResult.isSuccess() == true) {
                authUrl = authResult.getUrl();
                webView.loadUrl(Uri.parse(authUrl).toString());
            } else {
                // Up to seven retries of the page request, then it gives up the same way as the
                // token step.
                if (tokenRetryCount < 7) {
                    tokenRetryCount++;
                    this.requestAuthorization();
                } else {
                    if (!StringUtils.isEmpty(authResult.getRetdesc())) {
                        ToastUtil.showLongToast(this, authResult.getRetdesc());
                    }

                    Intent intent = new Intent();
                    intent.putExtra("auth_result", false);
                    if (!StringUtils.isEmpty(authResult.getRetdesc())) {
                        intent.putExtra("auth_result_desc", authResult.getRetdesc());
                    }
                    setResult(RESULT_CANCELED, intent);

                    finish();
                }
            }
        }
    }
}
