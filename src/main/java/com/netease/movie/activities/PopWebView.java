/*
 * Full-screen activity with a transparent background that loads the URL carried in the intent's
 * action string into a web view, finishing at once when that string is empty. JavaScript, DOM
 * storage and file access are turned on, one AndroidJs object is exposed under two names, and the
 * user agent gains a suffix with package name, version, build and network type. A PopWebViewClient
 * built with this activity is installed, and the static dispatchUrl reaches the private handler
 * that sends "movieticket163.appinterface" URLs to the system as VIEW intents and closes the page.
 * The back key walks web history before finishing.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.common.webkit.NTESWebViewContent;
import com.netease.movie.R;
import com.netease.movie.document.AndroidJs;
import com.netease.movie.document.AppConfig;

import unnamed.PopWebViewClient;
import unnamed.NetworkUtil;
import unnamed.StringUtils;

public class PopWebView extends Activity {

    String url;
    private NTESWebViewContent webView;

    /**
     * Static bridge to the private handler; true means the URL was consumed and this activity is
     * finishing.
     */
    public static Boolean dispatchUrl(PopWebView popWebView, String s) {
        return popWebView.handleAppInterfaceUrl(s);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_webview);
        webView = (NTESWebViewContent) findViewById(R.id.webview);
        WebSettings viewSettings = webView.getSettings();
        // Any exception while adjusting settings is only printed, so the page still loads with
        // whichever settings were applied before it.
        try {
            viewSettings.setAllowFileAccess(true);
            //基本web设置
            viewSettings.setJavaScriptEnabled(true);
            viewSettings.setSupportZoom(false);
            viewSettings.setBuiltInZoomControls(false);
            viewSettings.setPluginState(WebSettings.PluginState.ON);
            viewSettings.setLoadWithOverviewMode(true); //自适应屏幕
            viewSettings.setUseWideViewPort(true); //设置web页面的自适应
            viewSettings.setSavePassword(true);
            viewSettings.setDomStorageEnabled(true);//开启html5中的localSotrage

            //滚动条
            webView.setVerticalScrollBarEnabled(false);

            //UA相关
            String previousUA = viewSettings.getUserAgentString();
            // The original agent string is kept and a slash-separated "Movie163Internal/" suffix
            // is appended: package name, AppConfig.VERSION, AppConfig.BUILD, then the current
            // network type name.
            String userAgent = previousUA + " Movie163Internal/" + getPackageName()
                    + "/" + AppConfig.VERSION + "/" + AppConfig.BUILD + "/" + NetworkUtil.getNetworkTypeName(this);
            viewSettings.setUserAgentString(userAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebViewClient(new PopWebViewClient(this, (byte) 0));

        AndroidJs androidJs = new AndroidJs(this);
        // The same object is registered under two names, so page scripts can call it as either
        // AndroidJs or MovieAppInterface.
        webView.addJavascriptInterface(androidJs, "AndroidJs");
        webView.addJavascriptInterface(androidJs, "MovieAppInterface");
        // Transparent colour plus zero background alpha let whatever is behind the activity show
        // through the web view.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        Intent intent = getIntent();
        // The URL comes from the intent's action, not its data URI.
        url = intent.getAction();
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url.toString());
        } else {
            finish();
        }
    }

    private Boolean handleAppInterfaceUrl(String url) {
        // Null or empty input is not handled here and yields false.
        if (!StringUtils.isNotEmpty(url)) {
            return false;
        }
        // Only this prefix is consumed; any other URL returns false and is left to the caller.
        if (url.startsWith("movieticket163.appinterface")) {
            try {
                final Uri uri = Uri.parse(url);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If parsing fails or no activity can take the intent, the exception is ignored,
                // but the page still finishes and reports the URL as handled.
                startActivity(intent);
            } catch (Exception e) {
                // do nothing
            }
            finish();
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, sizing the centred window to the display's current pixel width and
        // height, so it follows rotation.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        int screenwidth = getResources().getDisplayMetrics().widthPixels;
        int screenheight = getResources().getDisplayMetrics().heightPixels;
        params.width = screenwidth;
        params.height = screenheight;
        getWindow().setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is consumed: it goes back in web history when possible,
        // otherwise it closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
