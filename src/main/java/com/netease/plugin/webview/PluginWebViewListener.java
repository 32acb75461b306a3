package com.netease.plugin.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/** Page events of a plugin web view, reported to the host. */
public interface PluginWebViewListener {

    void onReceivedTitle(String title);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageFinished(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
