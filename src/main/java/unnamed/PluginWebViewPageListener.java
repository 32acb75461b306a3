/*
 * Bridges plugin web view events to a WebViewActivity by calling the activity's static helpers
 * with the activity as first argument. On page start it checks for a login success URL, then runs
 * the app-interface and payment handlers. On page finish it hides loading and checks payment and
 * partner URLs. URL overriding runs a chain of activity handlers and hands non-web schemes to
 * other components.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.netease.movie.activities.WebViewActivity;
import com.netease.plugin.webview.PluginWebViewListener;

public final class PluginWebViewPageListener implements PluginWebViewListener {
    final WebViewActivity activity;

    private PluginWebViewPageListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    /**
     * The byte argument is ignored; it only selects this public constructor, which forwards to the
     * private one.
     */
    public PluginWebViewPageListener(WebViewActivity webViewActivity, byte b) {
        this(webViewActivity);
    }

    @Override // com.netease.plugin.webview.PluginWebViewListener
    public final void onReceivedTitle(String title) {
        WebViewActivity.applyTitle(this.activity, title);
    }

    @Override // com.netease.plugin.webview.PluginWebViewListener
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The login result is only parsed for the registration success prefix while the activity
        // is not already finishing, and the stored flag decides whether it finishes with the
        // username.
        if (url.startsWith("http://reg.passport.example/reg/mobile/success.do?") && !this.activity.isFinishing()) {
            WebViewActivity.setLoginSuccess(this.activity, WebViewActivity.tryLoginResult(this.activity, url));
            if (WebViewActivity.isLoginSuccess(this.activity)) {
                WebViewActivity.finishWithUsernameStatic(this.activity);
            }
        }
        // These handlers run for every started page whatever the login branch did;
        // handlePayCompleteUrl's boolean is discarded here.
        WebViewActivity.tryAppInterfaceUrl(this.activity, url);
        WebViewActivity.handlePayCompleteUrl(this.activity, url);
        WebViewActivity.checkPaySuccessUrl(this.activity, url);
        this.activity.showTitleLoading();
        WebViewActivity.onPageStarted(this.activity, url);
    }

    @Override // com.netease.plugin.webview.PluginWebViewListener
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebViewActivity.onReceivedError(this.activity, failingUrl);
    }

    @Override // com.netease.plugin.webview.PluginWebViewListener
    public final void onPageFinished(WebView view, String url) {
        this.activity.hideLoading();
        WebViewActivity.checkPaySuccessUrl(this.activity, url);
        WebViewActivity.checkPartnerConfirmUrl(this.activity, url);
        WebViewActivity.onPageFinished(this.activity, url);
    }

    @Override // com.netease.plugin.webview.PluginWebViewListener
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checks short-circuit left to right, so the first handler claiming the URL stops the
        // rest, and an empty, recover-password, about or claimed URL returns true.
        if (!StringUtils.isEmpty(url) && !url.startsWith("http://reg.passport.example/RecoverPassword.shtml") && !url.startsWith("about") && !WebViewActivity.tryCpJsBridge(this.activity, url) && !WebViewActivity.tryLoginUrl(this.activity, url) && !WebViewActivity.handlePayCompleteUrl(this.activity, url) && !WebViewActivity.handlePartnerBackUrl(this.activity, url) && !WebViewActivity.tryOrderListUrl(this.activity, url)) {
            if (!StringUtils.isNotEmpty(url) ? true : !url.startsWith("http") && !url.startsWith("cpjsbridge")) {
                try {
                    Uri uri = Uri.parse(url);
                    if (AppUtils.isNotEmpty(uri.getHost()) && uri.getHost().startsWith("circle")) {
                        AppServices.getInstance().uiBusService.openUri(uri, null);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        this.activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
        return true;
    }
}
