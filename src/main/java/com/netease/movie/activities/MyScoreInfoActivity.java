/*
 * Displays the points-rules web page: sets the title, hides the right icon and loads a URL held in
 * string resources into a WebView.
 */
package com.netease.movie.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.netease.movie.R;

import unnamed.MyScoreInfoWebViewClient;

/**
 * 积分规则WAP
 */
public class MyScoreInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.layout_score_info);

		// 设置头部标题
		this.setTitleText("积分说明");

		// 隐藏右侧按钮
		this.hideRightIcon();
		// 加载积分说明页面
		final WebView webView = (WebView) findViewById(R.id.webViewScoreInfo);
		// JavaScript is switched on before the page loads, and the MyScoreInfoWebViewClient is
		// given this activity.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyScoreInfoWebViewClient(this));
		webView.loadUrl(getResources().getString(R.string.total_score_info_wap));
	}

}
