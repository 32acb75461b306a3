/*
 * Keeps every link the WebView follows inside that same WebView, shows the activity's progress
 * container from page start until page finish, and reloads a failing URL a bounded number of
 * times. The retry counter lives on this client instance, so all pages it serves share it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.webkit.BaseWebViewActivity;

public final class ActivityWebViewClient extends WebViewClient {
    final BaseWebViewActivity activity;
    private int errorCount = 0;

    public ActivityWebViewClient(BaseWebViewActivity baseWebViewActivity) {
        this.activity = baseWebViewActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        BaseWebViewActivity.isPlatformEnabled();
        webView.loadUrl(url);
        // Returning true after loading the URL here stops the WebView from also handling the
        // navigation itself.
        return true;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        BaseWebViewActivity.getLoader(this.activity).progressParent.setVisibility(View.GONE);
        super.onPageFinished(webView, url);
        BaseWebViewActivity.clearState();
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        BaseWebViewActivity.getLoader(this.activity).progressParent.setVisibility(View.VISIBLE);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // The count spans pages: errors one to three reload the failing URL, and the fourth resets
        // the count to zero without reloading, so a fifth error starts a new round.
        this.errorCount++;
        if (this.errorCount <= 3) {
            webView.loadUrl(failingUrl);
        } else {
            this.errorCount = 0;
        }
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
    }
}
