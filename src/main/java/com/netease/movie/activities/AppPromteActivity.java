/*
 * Shows a web page titled by the "title" extra, and finishes at once when that title is empty. It
 * stacks the inherited webView, a loading view and a no-network view in one FrameLayout and
 * switches which one is visible from the page callbacks. A page start shows loading and sets
 * hasError true, and a reported error sets it false. When the page finishes, the web content shows
 * while hasError is still true, and the no-network view shows otherwise.
 */
package com.netease.movie.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.common.log.Log;
import com.netease.movie.R;

import unnamed.AppPromoteRetryListener;
import unnamed.StringUtils;

public class AppPromteActivity extends WebViewBaseActivity {

    private View contentView;
    private View loadingView;
    private View noNetworkView;
    private boolean hasError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            finish();
        } else {
            setTitleText(title);
            hideRightIcon();

            FrameLayout container = new FrameLayout(this);

            // content view
            contentView = webView;

            // loading view
            loadingView = View.inflate(this, R.layout.universal_hint_on_loading, null);
            // Only the hint text inside the loading layout is hidden; the rest of the loading view
            // stays.
            loadingView.findViewById(R.id.on_loading_hint).setVisibility(View.GONE);
            // no network view
            noNetworkView = View.inflate(this, R.layout.universal_hint_no_network, null);
            // The retry listener receives this activity so it can reach the web view and start the
            // load again.
            noNetworkView.findViewById(R.id.refresh_hint).setOnClickListener(new AppPromoteRetryListener(this));
            noNetworkView.setVisibility(View.GONE);

            // draw views
            container.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            container.addView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            container.addView(noNetworkView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // set content view
            super.setContentLayout(container);
        }
    }

    @Override
    final public void logPageStarted(WebView view, String url, Bitmap favicon) {
        super.logPageStarted(view, url, favicon);
        // Set true at each page start so a finish with no error in between shows the content.
        hasError = true;
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.INVISIBLE);
        noNetworkView.setVisibility(View.GONE);
    }

    @Override
    final public void logReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.logReceivedError(view, errorCode, description, failingUrl);
        Log.info("", "onReceivedError");
        // Marks the load as failed; the following finish callback then shows the no-network view.
        hasError = false;
    }

    @Override
    final public void logPageFinished(WebView view, String url) {
        super.logPageFinished(view, url);
        // Start, then error, then finish leaves hasError false and shows no-network; start then
        // finish with no error shows the page.
        if (hasError) {
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }
}
