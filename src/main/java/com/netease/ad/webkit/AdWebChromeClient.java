package com.netease.ad.webkit;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * Chrome client that mirrors a page's title and load progress onto the hosting Activity and
 * declines requests to open new windows.
 */
public class AdWebChromeClient extends WebChromeClient {
	
	private Activity host;
	
	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

	public AdWebChromeClient(Activity context) {
		host = context;
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		host.setTitle(title);
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// WebView reports 0 to 100 while Activity progress runs to 10000, so 45 becomes 4500.
		host.setProgress(newProgress  * 100);
	}
	
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		// Returning false tells WebView no new window was created.
		return false;
	}
	
}
