/*
 * Auto-switching pager whose height is fixed to the banner_height dimension.
 */
package com.netease.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.log.Log;
import com.netease.movie.R;

public class BannerViewPager extends AutoSwitchViewPager {

	private int bannerHeight;

	public BannerViewPager(Context context) {
		super(context);

		initView(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context) {
		Log.debug("BannerViewPager", "==================== initView");
		// getDimension returns pixels as a float; the cast drops the fraction.
		bannerHeight = (int)context.getResources().getDimension(R.dimen.banner_height);
		Log.debug("BannerViewPager", "==================== initView done");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is replaced by an exact one, so the pager is always measured at
		// bannerHeight whatever its layout height says.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(bannerHeight, View.MeasureSpec.EXACTLY));
	}
}
