package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.movie.activities.WebViewBaseActivity;

/** Reports the local web view's page titles of a WebViewBaseActivity. */
public final class PageChromeClient extends WebChromeClient {
    final WebViewBaseActivity activity;

    public PageChromeClient(WebViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        WebViewBaseActivity.logReceivedTitle(title);
    }
}
