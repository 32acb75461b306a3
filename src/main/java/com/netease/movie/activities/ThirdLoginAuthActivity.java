/*
 * Runs a third-party login in a WebView. onCreate builds an OAuth connect URL from the stored
 * account id and loads it under a loading overlay, with a ThirdLoginWebViewClient tied to this
 * activity set as the page client. The static helpers parse callback URLs into a result token, or
 * into username and token fields. onResult closes the screen once step 2 reports success.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.movie.R;

import java.net.URLDecoder;

import unnamed.ThirdLoginWebViewClient;
import unnamed.AccountManager;
import unnamed.StringUtils;
import unnamed.AuthResultListener;
import unnamed.AuthResult;

public class ThirdLoginAuthActivity extends Activity implements AuthResultListener {
	private WebView webView;
	/**
	 * Created with the field, so the client exists before onCreate installs it.
	 */
	private ThirdLoginWebViewClient webClient = new ThirdLoginWebViewClient(
			this);
	private String authUrl;
	private String username = "";
	private String token = "";

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature must run before setContentView, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_more_share_weibo_auth_webview);
		
		authUrl = getIntent().getStringExtra("authUrl");

		setTitle("绑定");

		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.weibo_webview_content);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled for the login pages.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		webView.setHttpAuthUsernamePassword("", "", "", "");

		webView.setWebViewClient(webClient);
		
		String accountId = AccountManager.getInstance().getAccountId();
		// The account id goes in as the id parameter; the rest of the URL is fixed text, so the
		// string is never empty and the load always runs.
		authUrl = "http://passport.example/outerLogin/oauth2/connect.do?" +
				"product=movie_client&url2=http%3A%2F%2Fwww.portal.example&id="
				+ accountId + "&target=1"
				+ "&url=" + "http%3A%2F%2Ftickets.example%2F" + "&display=mobile";
		
		if (!StringUtils.isEmpty(authUrl)) {
			try {
				// Load errors are ignored, and the overlay is shown regardless.
				webView.loadUrl(Uri.parse(authUrl).toString());
			} catch (Exception e) {

			}

			View loadingView = findViewById(R.id.loading_view);
			loadingView.setVisibility(View.VISIBLE);

			((TextView) loadingView.findViewById(R.id.progress_text))
					.setText("跳转到登录页面");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calls the WebView notification toggle by reflection and ignores any failure, so a
		// platform without the method simply skips it; onStop turns it off again the same way.
		try {
			WebView.class
					.getMethod("enablePlatformNotifications").invoke(WebView.class);
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			WebView.class
					.getMethod("disablePlatformNotifications").invoke(WebView.class);
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 解析回调 url 中的 result 参数
	 */
	public static String parseResultToken(String resultUrl) {
		// Expects exactly result=value: "result=abc%3D" decodes to "abc=" and goes to
		// decodeResult. Splitting on = keeps only the text up to the next raw =, and any other
		// input returns an empty string.
		String resultToken = "";
		if (!StringUtils.isEmpty(resultUrl)) {
			String[] tokens = resultUrl.split("=");
			if (tokens.length > 1 && "result".equals(tokens[0])) {
				String tokenStr = tokens[1];
				try {
					tokenStr = URLDecoder.decode(tokenStr, "UTF-8");
				} catch (Exception ex) {
				}
				
				resultToken = AccountManager.getInstance().decodeResult(tokenStr);
			}
		}
		
		return resultToken;
	}

	/**
	 * 解析 url 参数中的 username 和 token
	 */
	public final String parseCredentials(String loginResultUrl) {
		
		// Needs at least one &, so a URL with a single parameter is ignored. Each pair is split on
		// =, and username and token are URL-decoded into the fields: "username=a%40b&token=t1"
		// sets a@b and t1. A decode failure keeps the raw value, and a field missing from the URL
		// keeps its earlier value.
		if (!StringUtils.isEmpty(loginResultUrl) && loginResultUrl.contains("&")) {

			String[] param = loginResultUrl.split("&");
			
			for (String s : param) {
				String[] p = s.split("=");
				
				if (p.length > 1 && "username".equals(p[0])) {
					username = p[1];
					try {
						username = URLDecoder.decode(username, "UTF-8");
					} catch (Exception ex) {
					}
				} else if (p.length > 1 && "token".equals(p[0])) {
					token = p[1];
					try {
						token = URLDecoder.decode(token, "UTF-8");
					} catch (Exception ex) {
					}
				}
				
			}
		}
		
		// Always returns an empty string; the results are read through getUsername and getToken.
		return "";
	}

	public static void hideLoadingView(ThirdLoginAuthActivity instance) {
		instance.findViewById(R.id.loading_view).setVisibility(View.GONE);
	}

	public static String getToken(ThirdLoginAuthActivity instance) {
		return instance.token;
	}

	public static String getUsername(ThirdLoginAuthActivity instance) {
		return instance.username;
	}

	@Override
	public final void onResult(Object data) {
		final AuthResult result = (AuthResult) data;
		// The cast assumes an AuthResult. Only a successful step 2 finishes the activity; other
		// steps and failures leave the page open.
		if (result.getAuthStep() == 2) {
			if (result.isSuccess()) {
				this.finish();
			}
		}
	}

}
