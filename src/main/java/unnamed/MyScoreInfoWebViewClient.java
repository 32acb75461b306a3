/*
 * Keeps link navigation inside the score-info WebView: each requested URL is loaded into the same
 * view, and returning true marks it as handled.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.movie.activities.MyScoreInfoActivity;

public final class MyScoreInfoWebViewClient extends WebViewClient {
	final MyScoreInfoActivity activity;
	
	public MyScoreInfoWebViewClient(MyScoreInfoActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
	}
}
