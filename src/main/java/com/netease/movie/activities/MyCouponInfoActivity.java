/*
 * Shows coupon information in a WebView with JavaScript enabled, which loads the address in the
 * coupon_info_wap string resource, with CouponInfoWebViewClient receiving its page events.
 */
package com.netease.movie.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.movie.R;

import unnamed.CouponInfoWebViewClient;

public class MyCouponInfoActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.layout_coupon_info);
    setTitleText("优惠券说明");
    hideRightIcon();
    WebView webView = (WebView) findViewById(R.id.webViewCouponInfo);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webView.setWebViewClient(new CouponInfoWebViewClient(this));
    webView.loadUrl(this.getResources().getString(R.string.coupon_info_wap));
  }
}
