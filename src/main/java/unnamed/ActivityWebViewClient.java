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
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        BaseWebViewActivity.isPlatformEnabled();
        webView.loadUrl(str);
        return true;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        BaseWebViewActivity.getLoader(this.activity).progressParent.setVisibility(View.GONE);
        super.onPageFinished(webView, str);
        BaseWebViewActivity.clearState();
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        BaseWebViewActivity.getLoader(this.activity).progressParent.setVisibility(View.VISIBLE);
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        this.errorCount++;
        if (this.errorCount <= 3) {
            webView.loadUrl(str2);
        } else {
            this.errorCount = 0;
        }
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String str, String str2) {
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, str, str2);
    }
}
