package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.netease.movie.activities.WebViewBaseActivity;
import com.netease.plugin.webview.PluginWebViewListener;

/** Hands the plugin web view's page events of a WebViewBaseActivity back to it. */
public final class WebPluginListener implements PluginWebViewListener {
    final WebViewBaseActivity activity;

    public WebPluginListener(WebViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(String title) {
        WebViewBaseActivity.logReceivedTitle(title);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.logPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.logReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.logPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return WebViewBaseActivity.handleUrlFromActivity(activity, url);
    }
}
