/*
 * Web client for PopWebView that refuses pages with SSL errors and passes each page URL to
 * PopWebView.dispatchUrl as loading starts, before the default handling runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.movie.activities.PopWebView;

public final class PopWebViewClient extends WebViewClient {
    final PopWebView view;

    private PopWebViewClient(PopWebView view) {
        this.view = view;
    }

    public PopWebViewClient(PopWebView popWebView, byte b) {
        this(popWebView);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel stops the load instead of proceeding, so a page with a certificate error is not
        // shown.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns the default result, so the WebView itself loads the URL.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        PopWebView.dispatchUrl(this.view, url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
