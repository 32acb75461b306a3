/*
 * Static coupon-explanation screen that shows the title bar with its left area visible and passes
 * the typeface inherited from BaseActivity to TypefaceUtils.changeFont for the whole scroll view.
 */
package com.netease.movie.activities;

import android.os.Bundle;
import android.widget.ScrollView;

import com.netease.movie.R;
import com.netease.movie.document.TypefaceUtils;

public class MyCouponCouponInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.my_coupon_coupon_info);
		setTitleText("优惠券说明");
		showTitleBar();
		getLeftLayout().setVisibility(android.view.View.VISIBLE);
		
		ScrollView view = (ScrollView) findViewById(R.id.my_coupon_info_main_view);
		TypefaceUtils.changeFont(view, typeface);
	}
}
