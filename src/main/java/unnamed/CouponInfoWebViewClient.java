package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.movie.activities.MyCouponInfoActivity;

public final class CouponInfoWebViewClient extends WebViewClient {

	public CouponInfoWebViewClient(MyCouponInfoActivity activity) {
		super();
		this.activity = activity;
	}

	final MyCouponInfoActivity activity;
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
