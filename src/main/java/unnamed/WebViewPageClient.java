/*
 * Acts as the WebViewClient for a WebViewActivity, handling page start, finish and error through
 * the activity's static helpers as the plugin listener does, then calling the base WebViewClient
 * method. URL overriding runs the same handler chain without the JS bridge check, sends every
 * non-http URL to an ACTION_VIEW intent and leaves http and https URLs to the base class.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.movie.activities.WebViewActivity;

public final class WebViewPageClient extends WebViewClient {
    final WebViewActivity activity;

    private WebViewPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored and only selects this public constructor.
     */
    public WebViewPageClient(WebViewActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
        sslErrorHandler.cancel();
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The first handler returning true stops the others, and returning true keeps the WebView
        // from loading the URL itself.
        if (StringUtils.isEmpty(url) || url.startsWith("http://reg.passport.example/RecoverPassword.shtml") || url.startsWith("about") || WebViewActivity.tryLoginUrl(this.activity, url) || WebViewActivity.handlePayCompleteUrl(this.activity, url) || WebViewActivity.handlePartnerBackUrl(this.activity, url) || WebViewActivity.tryOrderListUrl(this.activity, url)) {
            return true;
        }
        if (!StringUtils.isNotEmpty(url) ? true : !url.startsWith("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                this.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Same login check as the plugin listener: parsed only while the activity is not
        // finishing.
        if (url.startsWith("http://reg.passport.example/reg/mobile/success.do?") && !this.activity.isFinishing()) {
            WebViewActivity.setLoginSuccess(this.activity, WebViewActivity.tryLoginResult(this.activity, url));
            if (WebViewActivity.isLoginSuccess(this.activity)) {
                WebViewActivity.finishWithUsernameStatic(this.activity);
            }
        }
        WebViewActivity.tryAppInterfaceUrl(this.activity, url);
        WebViewActivity.handlePayCompleteUrl(this.activity, url);
        WebViewActivity.checkPaySuccessUrl(this.activity, url);
        this.activity.showTitleLoading();
        WebViewActivity.onPageStarted(this.activity, url);
        // The base method is called last, after every activity hook has seen the URL.
        super.onPageStarted(webView, url, bitmap);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        WebViewActivity.onReceivedError(this.activity, failingUrl);
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        this.activity.hideLoading();
        WebViewActivity.checkPaySuccessUrl(this.activity, url);
        WebViewActivity.checkPartnerConfirmUrl(this.activity, url);
        WebViewActivity.onPageFinished(this.activity, url);
        super.onPageFinished(webView, url);
    }
}
