/*
 * Forwards each page title the WebView reports to the activity's static applyTitle helper; the
 * byte constructor argument is ignored and only selects the public constructor.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.movie.activities.WebViewActivity;

public final class WebViewTitleChromeClient extends WebChromeClient {
    final WebViewActivity activity;
    
    private WebViewTitleChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    public WebViewTitleChromeClient(WebViewActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        WebViewActivity.applyTitle(this.activity, title);
    }
}
