package com.common.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's own web view: a WebView with JavaScript and DOM storage on, used by the web pages
 * when no plugin web view is installed.
 */
public class NTESWebViewContent extends WebView {

    public NTESWebViewContent(Context context) {
        super(context);
        init();
    }

    public NTESWebViewContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
