/*
 * Hosts a WebView that loads the URL passed as the intent's action, with the cached login id and
 * token appended, and turns selected page URLs into native actions such as login, the home screen,
 * order screens or closing. Navigation callbacks set the payment-success and auto-login flags, and
 * the back key and the left title button read them to decide between web history, confirmation
 * dialogs and returning a result. A page script can hand a lock-seat JSON result to
 * onJavaScriptCalled, which reformats it and opens the order editor. When the server returns share
 * data for the URL's share id, a title button opens a share popup, and a share-success broadcast
 * tells the page to show its success message.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.json.JsonSerializer;
import com.common.log.Log;
import unnamed.AesEcbUtil;
import com.common.util.Tools;
import com.common.webkit.NTESWebViewContent;
import com.netease.movie.R;
import com.netease.movie.adapter.SharePopupWindowAdapter;
import com.netease.movie.document.AndroidJs;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.OrderPayVo;
import com.netease.movie.share.ShareData;
import com.netease.movie.preference.Preference;
import com.netease.movie.requests.GetShareDataRequest;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.requests.OrderConfirmRequest;
import com.netease.movie.requests.OrderConfirmRequest$OrderConfirmResponse;
import com.netease.movie.requests.ShareSuccessRequest;
import com.netease.movie.requests.GetShareDataRequest.GetShareDataResponse;
import com.netease.movie.util.AlertMessage;
import com.netease.movie.util.NetworkState;
import com.netease.movie.util.UrlParamsParser;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.view.SharePopupWindow;
import com.netease.tech.analysis.MobileAnalysis;
import com.netease.urs.auth.URSAuth;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubTabWebViewActivity extends BaseActivity implements AndroidJs.JavaScriptCalledListener,
        View.OnClickListener {

    private static final String TAG = "SubTabWebViewActivity";

    /** 跳转到登录页面接口, 注册时要监听这个 URL **/
    public static final String LOGIN_URL = "m/login2.html";

    public static final String LOGIN_URL_YIXIN = "activity/yixin/login.html";

    /** 支付成功跳转到首页接口 **/
    public static final String SUCCESS_TO_HOMEPAGE = "http://tickets.example/m/order/pay_complete.html";

    /** 支付成功跳转到订单列表接口 **/
    public static final String SUCCESS_TO_ORDER = "http://order.mall.example/m/movie/listorder.html";

    /** 支付成功页面 **/
    public static final String SUCCESS_TIME = "http://tickets.example/m/order/pay_success.html";

    /** 支付成功跳转到订单详情接口 **/
    public static final String SUCCESS_TO_ORDER_UNFOLD = "http://tickets.example/m/order/see_order.html";

    /** 找回密码页面，不拦截 **/
    public static final String REG_URL = "http://reg.example/RecoverPassword.shtml";

    /** 从注册到登录，自动登录页面 **/
    private static final String REG_CALLBACK_URL = "http://reg.example/reg/mobile/success.do?";

    /** 客户端支付成功回调的URL地址 **/
    public static final String CLIENT_PAY_SUCCESS = "http://tickets.example/m/order/client_pay_success.html";

    public static final String PARAM_ODERID = "orderId";

    // 微博分享请求值
    public static final int REQUEST_WEIBO = 1001;

    /** 登录 **/
    public static final int REQUEST_LOGIN = 1002;

    /** 0元支付成功页面 **/
    public static final String ZERO_PAY_SUCCESS_TIME = "http://tickets.example/m/order/zero_pay_success.html";

    /** 合作方中间页重定向回来 **/
    public static final String WANGPAIO_REDIRECT_HTML = "http://tickets.example/m/order/partner_confirm.html";

    /** 合作方中间页返回，关闭本页面 **/
    public static final String WANGPAIO_REDIRECT_BACK = "http://tickets.example/m/order/partner_back.html";
    /** 标題 **/
    private String title;
    /** 接口地址 **/
    private String url;
    /** webView **/
    private NTESWebViewContent mWebView;
    /** 是否支付成功 **/
    private boolean isPaySuccessfull = false;
    /** 是否是支付接口地址 **/
    private boolean isPayPage = false;
    /** 是否是注册页面 **/
    private boolean isReg = false;
    /** 是否是从订单列表过来的 **/
    private boolean isFromOrder = false;

    /** 记录用户点击返回的次数 **/
    private int backCount = 0;
    /** 是否需要自动登陆 **/
    boolean autoLogin = false;
    /** 是否是本地支付 **/
    boolean isLocalWap = false;
    /** 登录的用户名 **/
    private String loginUser = "";
    /**
     * Registered in onCreate only after a page load starts, so it stays null whenever onCreate
     * finishes early; onDestroy depends on that null check.
     */
    private MyShareListener shareListener;
    /**
     * Optional "originUrl" extra; onActivityResult reports it in place of url after a successful
     * share, and falls back to url when it is empty.
     */
    private String originUrl;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // webView
        mWebView = new NTESWebViewContent(this);
        // The settings have to be applied before the first loadUrl, because the custom user agent
        // and JavaScript support must already be active for the first request.
        setWebView(mWebView);
        setContentLayout(mWebView);

        // 获取地址
        url = getIntent().getAction();

        // 是否启动的原生定义接口
        if (traceInterface(url)) {
            // traceInterface has already started the custom-scheme intent and called finish(), so
            // nothing else is set up: no share button, no receiver, no page load.
            return;
        }

        initSharePopupWindow(url);

        originUrl = getIntent().getStringExtra("originUrl");

        // 拼接用户信息
        String loginId = URSAuth.getInstance().getCachedID();
        String token = URSAuth.getInstance().getCachedToken();

        StringBuffer buffer = new StringBuffer();
        buffer.append(url);

        // 判断是否有参数
        if (!url.contains("?")) {
            buffer.append("?");
        } else {
            buffer.append("&");
        }
        // 用户信息
        if (!Tools.isEmpty(loginId)) {
            buffer.append("&");
            buffer.append(NTESMovieRequestData.URL_PARAM_LOGIN_ID + "=" + loginId);
        }
        if (!Tools.isEmpty(token)) {
            buffer.append("&");
            buffer.append(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN + "=" + token);
        }

        // 隐藏左按钮
        getLeftLayout().setVisibility(View.GONE);

        // 设置监听
        getLeftLayout().setOnClickListener(this);

        // The "isLocalWap" extra is stored but is not read anywhere else in this class.
        isLocalWap = getIntent().getBooleanExtra("isLocalWap", false);
        // 标题
        title = getIntent().getStringExtra("title");
        // 是否是支付的页面
        isPayPage = getIntent().getBooleanExtra("isPayPage", false);
        // 是注册页面
        isReg = getIntent().getBooleanExtra("isReg", false);
        // 从订单列表过来的
        isFromOrder = getIntent().getBooleanExtra("isFromOrder", false);

        // 标题
        if (!Tools.isEmpty(title)) {
            // When a title extra is given it is fixed; the chrome client below applies the page's
            // own title only when this is empty.
            setTitle(title);
        }
        // 左键
        getLeftLayout().setVisibility(View.VISIBLE);

        // 重写WebViewClient
        mWebView.setWebViewClient(new MyClient());
        // Page titles reach the title bar only when no title extra was supplied, so an explicit
        // title is never replaced by the page.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (Tools.isEmpty(SubTabWebViewActivity.this.title) && Tools.isNotEmpty(title)) {
                    SubTabWebViewActivity.super.setTitle(title);
                }
            }
        });

        // Js调用Java
        AndroidJs js = new AndroidJs(this);
        js.setJsListener(this);
        // The same bridge object is registered under two JavaScript names, so pages that call
        // either name reach the same listener (this activity).
        mWebView.addJavascriptInterface(js, "AndroidJs");
        mWebView.addJavascriptInterface(js, "MovieAppInterface");

        // An empty action URL, or one that starts with "noaction", closes the activity without
        // loading anything.
        if (!Tools.isEmpty(url)) {
            if (url.startsWith("noaction")) {
                finish();
            } else {
                // Loads the URL that carries the login parameters, not the raw action;
                // onActivityResult later rebuilds from the raw url field again.
                mWebView.loadUrl(buffer.toString());

                applyAnalysis();

                // From here on the receiver is registered, which is why onDestroy must unregister
                // it.
                shareListener = new MyShareListener();
                IntentFilter filter = new IntentFilter("com.netease.movie.SHARE_SUCCESS");
                this.registerReceiver(shareListener, filter);

                String value = "";
                try {
                    Uri uri = Uri.parse(url);
                    int l = url.indexOf("activityId=");
                    uri = Uri.parse(url.substring(l));
                    l = uri.toString().indexOf("=");
                    int h = uri.toString().indexOf("&");
                    if (h < 0) {
                        h = uri.toString().length();
                    }
                    value = uri.toString().substring(l + 1, h);
                } catch (Exception ex) {
                    // With no "activityId=" the index is -1 and substring throws, so the catch
                    // ends onCreate; the finally block still logs the event, with an empty value.
                    return;
                } finally {
                    MobileAnalysis.getInstance().addEvent("po", "activity", value);
                }

            }
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is null when onCreate returned before loading a page, and unregistering a
        // receiver that was never registered would throw.
        if (shareListener != null) {
            this.unregisterReceiver(shareListener);
        }
    }

    // 初始化浮动窗口
    private void initSharePopupWindow(String aUrl) {
        // Reads the share id from the url field, not from the aUrl argument. With no share id, no
        // share button is added at all.
        String tShareID = UrlParamsParser.fetchSharedID(url);
        Log.debug(TAG, "ShareID: " + tShareID);
        if (!Tools.isEmpty(tShareID)) {
            rightImage = addIconButton(R.drawable.title_button_share_selector);
            // The button stays disabled until the share request returns data with at least one
            // supported platform; handleShareData enables it.
            rightImage.setEnabled(false);
            RequestCallback listener = new RequestCallback() {
                @Override
                public void onRequestComplete(NetworkResponse aBaseResponse) {
                    if (aBaseResponse instanceof GetShareDataResponse) {
                        ShareData tShareData = ((GetShareDataResponse) aBaseResponse)
                                .getShareData();
                        if (tShareData == null) {
                            Log.error(TAG, "No share data");
                        } else {
                            handleShareData(tShareData);
                        }
                    } else {
                        Log.error(TAG, "Not supported response!");
                    }
                }
            };
            GetShareDataRequest request = new GetShareDataRequest(tShareID);
            // The callback runs when the request completes. Any response that is not a share-data
            // response, or that carries no data, is logged and leaves the button disabled.
            request.StartRequest(listener);

        }
    }

    /**
     * Turns the five support flags into a platform list in a fixed order, adding a platform only
     * when its flag equals exactly 1. A null mask gives an empty list.
     */
    private List<SharePopupWindowAdapter.SharePlatform> formatSharePlatform(ShareData aShareData) {
        List<SharePopupWindowAdapter.SharePlatform> tSharePlatformList =
                new ArrayList<SharePopupWindowAdapter.SharePlatform>(5);
        ShareData.SupportMask tSupportMask = aShareData.getSupportmask();
        if (tSupportMask == null) {
            Log.error(TAG, "No support mask: " + (tSupportMask == null));
        } else {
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
        }

        return tSharePlatformList;
    }

    private void handleShareData(final ShareData aShareData) {
        // An empty platform list only logs, so the share button stays disabled with no click
        // listener.
        List<SharePopupWindowAdapter.SharePlatform> tSharePlatformList = formatSharePlatform(aShareData);
        if (tSharePlatformList.isEmpty()) {
            Log.error(TAG, "No support share platform");
        } else {
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 创建popupWindow实例
                    WindowManager.LayoutParams tLayoutParams = getWindow().getAttributes();
                    // Dims the activity window to 30% opacity before showing the popup at the
                    // bottom centre of the WebView.
                    tLayoutParams.alpha = 0.3f;
                    getWindow().setAttributes(tLayoutParams);
                    SharePopupWindow tSharePopupWindow = new SharePopupWindow(
                            SubTabWebViewActivity.this, "wap_share");
                    tSharePopupWindow.setShareData(aShareData);
                    // 显示窗口
                    tSharePopupWindow.showAtLocation(mWebView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
            rightImage.setEnabled(true);
        }
    }

    private void applyAnalysis() {
        // Also stores orderType for later use by jump2OrderListPage; -1 means the extra was
        // absent, and then no event is logged.
        orderType = getIntent().getIntExtra("order_type", -1);
        if (orderType != -1) {
            // 4001 is logged as "seat" and 4002 as "coupon". 4005 is checked separately and logged
            // as "groupon". Any other value logs nothing.
            if (4001 == orderType) {
                MobileAnalysis.getInstance().addEvent("po", "order_pay", "seat");
            } else if (4002 == orderType) {
                MobileAnalysis.getInstance().addEvent("po", "order_pay", "coupon");
            }
            if (4005 == orderType) {
                MobileAnalysis.getInstance().addEvent("po", "order_pay", "groupon");
            }
        }
    }

    /**
     * 取消注册
     */
    private void preLogout() {
        // Asks the user to confirm leaving registration. Confirming returns RESULT_CANCELED and
        // closes the activity, cancelling does nothing, and any failure while building the dialog
        // is swallowed.
        try {
            new CustomAlertDialog.Builder(this)
                    .setTitle("取消注册")
                    .setMessage("确定放弃注册示例邮箱帐号?")
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                    setResult(Activity.RESULT_CANCELED);
                                    finish();

                                }
                            })
                    .setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).create().show();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key's ACTION_DOWN is consumed here, and it always returns true. Every
        // other key goes to the superclass.
        boolean result;
        // 手机返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // The branches are tested in order, so the auto-login result beats everything else.
            // After that, back with no web history closes the activity or, on a registration page,
            // asks for confirmation, as long as this is not a payment page.
            if (autoLogin) {
                Intent in = new Intent();
                in.putExtra("username", loginUser);
                setResult(Activity.RESULT_OK, in);
                finish();
            }
            // 未支付返回
            else if (!mWebView.canGoBack() && !isPayPage && isReg) {
                preLogout();
            } else if (!mWebView.canGoBack() && !isPayPage && !isReg) {
                finish();
            } else if (isPayPage && isPaySuccessfull) {// 支付完成
                // A finished payment returns to the existing MainActivity with CLEAR_TOP instead
                // of walking back through the payment pages.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (mWebView.canGoBack()) {
                // web返回
                mWebView.goBack();
            }
            // web不能在返回了
            else {
                // Reached only on a payment page with no web history and no recorded success. The
                // counter is never reset, so from the second such press on, every press shakes the
                // left button and shows the hint.
                backCount++;
                if (backCount >= 2) {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake_h);
                    anim.setDuration(300);
                    getLeftLayout().startAnimation(anim);
                    AlertMessage.show(this, "点击左上角，即可关闭本页面");
                }
            }
            result = true;
        }
        // 其他键截获
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView(WebView webView) {
        // Any exception while applying settings is printed and skipped, so the settings after the
        // failing call are left at their defaults.
        WebSettings localWebSettings = webView.getSettings();
        try {
            localWebSettings.setAllowFileAccess(true);
            localWebSettings.setJavaScriptEnabled(true);
            localWebSettings.setSupportZoom(false);
            localWebSettings.setBuiltInZoomControls(false);
            localWebSettings.setPluginState(WebSettings.PluginState.ON);
            localWebSettings.setLoadWithOverviewMode(true);
            localWebSettings.setUseWideViewPort(true);
            localWebSettings.setSavePassword(true);
            localWebSettings.setDomStorageEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            String agent = localWebSettings.getUserAgentString();
            // Adds an app marker to the existing user agent with the package name, app version,
            // build and current network type, so pages can recognise the in-app browser.
            localWebSettings.setUserAgentString(agent + " Movie163Internal/" + this.getPackageName()
                    + "/" + AppConfig.VERSION + "/" + AppConfig.BUILD
                    + "/" + NetworkState.getNetworkType(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拦截自定义协议的接口
     */
    private Boolean traceInterface(String url) {
        // Returns true only for URLs with the app's custom interface prefix. It then starts a VIEW
        // intent for that URI, ignores a failure to launch, and finishes this activity in either
        // case.
        Boolean ret = false;

        if (Tools.isNotEmpty(url) && url.startsWith("movieticket163.appinterface")) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception ex) {
            }

            // finish() runs even if no activity handled the intent. The same method is called from
            // onPageStarted, so a page that navigates to this scheme also closes this screen.
            finish();
            ret = true;
        }

        return ret;
    }

    /**
     * 跳优惠券订单页，还是选座订单页
     */
    int orderType;

    /**
     * Returns true when the URL is one of the two order pages, after starting the matching native
     * screen. The WebView caller then treats the navigation as handled.
     */
    private boolean traceOrderAction(String url) {

        boolean result = false;

        // 支付成功跳订单列表
        if (!Tools.isEmpty(url) && url.startsWith(SUCCESS_TO_ORDER)) {
            jump2OrderListPage();
            result = true;
        } else if (!Tools.isEmpty(url) && url.startsWith(SUCCESS_TO_ORDER_UNFOLD)) {
            // orderId stays empty if parsing throws; if the query has no orderId parameter,
            // getQueryParameter gives null.
            String orderId = "";
            try {
                Uri uri = Uri.parse(url);
                orderId = uri.getQueryParameter(PARAM_ODERID);
            } catch (Exception ex) {
            }
            jump2OrderDetailPage(orderId);
            result = true;
        }

        return result;
    }

    /**
     * 跳转到登录页面
     */
    private boolean jumpToLogin(String url) {
        boolean result = false;

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // Matches on the path suffix only, so the login page on any host opens the native login.
        // The result comes back in onActivityResult as REQUEST_LOGIN.
        if (path != null && (path.endsWith(LOGIN_URL) || path.endsWith(LOGIN_URL_YIXIN))) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("is_only_login", true);
            startActivityForResult(intent, REQUEST_LOGIN);
            result = true;
        }

        return result;
    }

    /**
     * 跳转首页(支付成功后)
     */
    private boolean jumpToHomePage(String url) {
        boolean result = false;

        // The URL must start with the full prefix, including the scheme and host. A match opens
        // MainActivity with CLEAR_TOP and closes this activity.
        if (!Tools.isEmpty(url) && url.startsWith(SUCCESS_TO_HOMEPAGE)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            result = true;
            finish();
            return result;
        }
        return result;

    }

    private boolean jumpToSchedulePage(String url) {
        boolean result = false;

        // The partner back page simply closes this activity, without setting a result.
        if (!Tools.isEmpty(url) && url.startsWith(WANGPAIO_REDIRECT_BACK)) {
            result = true;
            finish();
            return result;
        }
        return result;
    }

    /**
     * 跳转到订单页面
     */
    private void jump2OrderDetailPage(String id) {

        // Clears the stack back to MainActivity first, then opens the order detail through the
        // app's own URI scheme so it sits on top. Unlike the list jump, this activity is not
        // finished here.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        Intent orderDetailIntent = new Intent(Intent.ACTION_VIEW);
        orderDetailIntent.setData(Uri.parse("movieticket163.appinterface://orderDetail?orderId=" + id));
        startActivity(orderDetailIntent);
    }

    private void jump2OrderListPage() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        Intent orderListIntent = new Intent(this, MyOrderFragmentActivity.class);
        // The productType extra is set only for the three order types recorded by applyAnalysis;
        // for any other value the order list opens with no type.
        if (4002 == orderType) {
            orderListIntent.putExtra("productType", 4002);
        } else if (4001 == orderType) {
            orderListIntent.putExtra("productType", 4001);
        } else if (4005 == orderType) {
            orderListIntent.putExtra("productType", 4005);
        }
        startActivity(orderListIntent);

        finish();
    }

    /**
     * 支付结果统计页面
     */
    private void tracePayStatus(String url) {
        // Any of the three success pages marks the payment as done, which changes how back and the
        // left button behave. It is called on both page start and page finish, and each call logs
        // the event.
        if (!Tools.isEmpty(url) && (url.startsWith(SUCCESS_TIME)
                || url.startsWith(ZERO_PAY_SUCCESS_TIME) || url.startsWith(CLIENT_PAY_SUCCESS))) {
            isPaySuccessfull = true;

            MobileAnalysis.getInstance().addEvent("po", "pay_success");
        }
    }

    /**
     * 通知合作方页面调用getAndroidOrderInfo
     */
    private void traceWangPiaoRedirect(String url) {

        if (!Tools.isEmpty(url) && url.startsWith(WANGPAIO_REDIRECT_HTML)) {
            // Runs after the page has finished loading, so the page's getAndroidOrderInfo function
            // is defined by the time it is called.
            mWebView.loadUrl("javascript:getAndroidOrderInfo()");
        }
    }

    /**
     * 处理页面回传的锁座结果
     */
    @Override
    public void onJavaScriptCalled(String result) {

        // Runs through the AndroidJs listener that onCreate registers. An empty result shows the
        // failure message directly, without parsing.
        if (!Tools.isEmpty(result)) {

            OrderConfirmRequest$OrderConfirmResponse res = JsonSerializer.getInstance().deserialize(result,
                    OrderConfirmRequest$OrderConfirmResponse.class);

            // Only a parsed, successful response goes on to the order editor. A null or failed
            // response reaches showError below.
            if (res != null && res.isSuccess()) {
                String json = null;
                try {
                    OrderPayVo vo = res.getOrderPayVo();

                    if (vo != null) {
                        // A buy count of 0 skips the per-ticket prices to avoid dividing by zero,
                        // but the order is still marked as a local wap order.
                        int count = vo.getBuyCount();

                        if (count != 0) {
                            float price;

                            // Per-ticket price is the pay amount divided by the count. For "75.00"
                            // and a count of 3 it is 25.0, stored as "25.00". A list total of
                            // "100" gives 33.333334, stored as "33.33" after HALF_UP rounding to
                            // two places.
                            price = Tools.strToFloat(vo.getGpayAmount());
                            price = price / count;

                            float listPrice = Tools.strToFloat(vo.getTotalListPrice());
                            listPrice = listPrice / count;

                            BigDecimal bigDec = new BigDecimal(listPrice);
                            bigDec = bigDec.setScale(2, BigDecimal.ROUND_HALF_UP);
                            vo.setLocalListPrice(bigDec.toString());
                            vo.setLocalPrice(new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .toString());
                        }
                        // The flag is set on the response's own OrderPayVo, so the serialize call
                        // below includes the local prices and this flag.
                        vo.setLocalIsWap(true);
                    }
                    json = JsonSerializer.getInstance().serialize(res.getOrderPayVo());
                } catch (Exception ex) {
                }
                // An exception while reformatting leaves json null and falls through to the error.
                // On success, the editor opens as order type 4001 and this page closes.
                if (!Tools.isEmpty(json)) {
                    Intent intent = new Intent(this, OrderEditActivity.class);
                    intent.putExtra("order_type", 4001);
                    intent.putExtra("data", json);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
            // Reached when the response is null, unsuccessful or could not be serialized.
            showError(res, "锁座失败");
        } else {
            AlertMessage.show(SubTabWebViewActivity.this, "锁座失败");
        }
    }

    private class MyClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels on every SSL error, so a page with a certificate problem is not loaded.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean result = true;

            // The || chain stops at the first handler that matches, so only that handler's
            // navigation or finish() runs. Empty, password-recovery and "about" URLs are
            // swallowed, and nothing loads for them.
            if (Tools.isEmpty(url) || url.startsWith(REG_URL) || url.startsWith("about")
                    || jumpToLogin(url) || jumpToHomePage(url) || jumpToSchedulePage(url)
                    || traceOrderAction(url)) {
                return result;
            }

            // http and https links go to the default handling and load in this WebView. Every
            // other scheme is passed to the system as a VIEW intent, and the WebView does not load
            // it.
            if (Tools.isNotEmpty(url) && url.startsWith("http")) {
                result = super.shouldOverrideUrlLoading(view, url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // An unhandled scheme with no matching app throws here; the error is only
                    // printed and the navigation is still consumed.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // The registration callback URL carries the encrypted result. When parseToken
            // succeeds, the back key and the left button return the user name to the caller.
            if (url.startsWith(REG_CALLBACK_URL) && !isFinishing()) {
                autoLogin = parseToken(url);
            }

            // These checks also run for pages loaded without going through
            // shouldOverrideUrlLoading, such as the first loadUrl and redirects.
            traceInterface(url);

            jumpToHomePage(url);

            tracePayStatus(url);

            // The title loading indicator shown here is hidden again in onPageFinished.
            showTitleLoading();

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Payment success is checked again when the page finishes, in case the success URL was
            // only reached at this point.
            hideLoading();
            tracePayStatus(url);

            traceWangPiaoRedirect(url);

            super.onPageFinished(view, url);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        // Reacts only to the left title button; other views registered with this listener are
        // ignored.
        if (v == getLeftLayout()) {
            if (autoLogin) {
                Intent in = new Intent();
                in.putExtra("username", loginUser);
                setResult(Activity.RESULT_OK, in);
                finish();

                slideOutTransition();
                return;

            }

            // A finished payment returns to MainActivity instead of asking for confirmation, even
            // when the user arrived from the order list.
            if (isPayPage && isPaySuccessfull) {// 支付完成
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                slideOutTransition();
                return;
            }

            // 支付返回
            if (isPayPage && !isFromOrder) {
                // Leaving an unpaid payment asks for confirmation, unless the page was opened from
                // the order list. In that case it drops to the plain finish below.
                preQuit();
            }
            // 取消注册
            else if (!isPayPage && isReg) {
                preLogout();
            } else {
                // Also covers a payment page opened from the order list, which closes without a
                // dialog.
                finish();
                slideOutTransition();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 200 counts as a completed share. The page is told to show its message,
        // and the success is reported to the server.
        if (requestCode == REQUEST_WEIBO && resultCode == 200) {
            // 刷新页面
            mWebView.loadUrl("javascript:Core.showClientMeg()");
            String s;
            if (Tools.isEmpty(originUrl)) {
                // 如果获取不到oringinUrl，则使用webView加载的Url
                s = url;
            } else {
                s = originUrl;
            }
            // 统计分享成功
            ShareSuccessRequest request = new ShareSuccessRequest(s, 5);
            // The response to the share report is ignored.
            request.StartRequest(new RequestCallback() {
                @Override
                public void onRequestComplete(NetworkResponse response) {
                }
            });
        } else if (requestCode == REQUEST_LOGIN && resultCode == 1000) {
            // 重新加载页面
            String loginId = URSAuth.getInstance().getCachedID();
            String token = URSAuth.getInstance().getCachedToken();
            String reloadUrl = url + (url.contains("?") ? "&" : "?");
            if (!Tools.isEmpty(loginId)) {
                reloadUrl += "&" + NTESMovieRequestData.URL_PARAM_LOGIN_ID + "=" + loginId;
            }
            if (!Tools.isEmpty(token)) {
                reloadUrl += "&" + NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN + "=" + token;
            }
            mWebView.loadUrl(reloadUrl);
        }
    }

    /**
     * 退出支付
     */
    private void preQuit() {
        try {
            new CustomAlertDialog.Builder(this)
                    .setTitle("退出支付")
                    .setMessage("确定要放弃支付订单？\n您可在我的订单中查看并继续支付")
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Confirming the quit broadcasts two refresh actions so that
                                    // order screens can reload, then returns result code 2000 to
                                    // the caller.
                                    Intent intent = new Intent(
                                            "come.netease.movie.ORDER_REFRESH");
                                    sendBroadcast(intent);
                                    Intent orderChangedIntent = new Intent("order_changed");
                                    sendBroadcast(orderChangedIntent);

                                    setResult(2000);
                                    finish();
                                    slideOutTransition();
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).create().show();

        } catch (Exception e) {
        }
    }

    /**
     * 处理注册以后的自动登陆
     */
    private boolean parseToken(String url) {
        try {

            // Returns true only when every step succeeds; any exception is printed and gives
            // false. Without a "result" parameter it returns false at once.
            Uri uri = Uri.parse(url);
            String result = uri.getQueryParameter("result");

            if (Tools.isEmpty(result)) {
                return false;
            }

            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
            // The decryption key is read as hex from default preferences under "id2", and the
            // "result" parameter is hex-decoded as the ciphertext. The decrypted text is then
            // parsed as "key=value&..." pairs.
            byte[] k = AesEcbUtil.hexToBytes(preference.getString("id2", null));
            byte[] s = AesEcbUtil.hexToBytes(result);
            String r = new String(AesEcbUtil.decrypt(k, s));
            HashMap<String, String> params = parse(r);
            String token = params.get("token");

            // The account comes from the plain query string, not from the decrypted text, and
            // becomes the user name that back and the left button return.
            loginUser = uri.getQueryParameter("account");
            if (Tools.isNotEmpty(loginUser)) {
                ArrayList<String> history = Preference.getInstance().getUsersLoginHistory();
                // The new name goes to the front of the history, which is then cut to 10 entries.
                // An earlier copy of the same name is not removed.
                history.add(0, loginUser);
                if (history.size() > 10) {
                    history = new ArrayList<String>(history.subList(0, 10));
                }
                Preference.getInstance().saveUsersLoginHistory(history);
            }

            // commit() writes the token to preferences synchronously before the method returns
            // true.
            SharedPreferences.Editor ed = preference.edit();
            ed.putString("com.netease.urs.urs_token", token);
            ed.commit();

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private HashMap<String, String> parse(String src) {

        // Splits "k=v&k2=v2" into a map; empty input gives an empty map, and a later duplicate key
        // overwrites an earlier one.
        HashMap<String, String> map = new HashMap<String, String>();

        if (!Tools.isEmpty(src)) {
            String[] kv = src.split("&");
            String[] temp;
            for (int i = 0; i < kv.length; i++) {
                // "a=1" gives a -> "1". "b=" and "c" both give "", because split drops trailing
                // empty parts. "x=1=2" keeps only "1".
                temp = kv[i].split("=");
                if (temp.length > 1) {
                    map.put(temp[0], temp[1]);
                } else {
                    map.put(temp[0], "");
                }
            }
        }
        return map;
    }

    private class MyShareListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls the page's showShareSuc function each time the share-success broadcast arrives
            // while the receiver is registered.
            mWebView.loadUrl("javascript:showShareSuc()");
        }
    }
}
