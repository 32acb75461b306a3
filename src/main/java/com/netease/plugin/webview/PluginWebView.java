package com.netease.plugin.webview;

import android.webkit.WebView;

/**
 * A web view container that the web view plugin hands out through its UIFactory; the host
 * passes its activity's life cycle on to it.
 */
public interface PluginWebView {

    WebView getWebView();

    void setWebViewListener(PluginWebViewListener listener);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
