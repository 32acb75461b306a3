package com.netease.movie.activities;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tutorial's indicator image on the dot of the page shown.
 */
public class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final NewUserTutorialsActivity activity;

	public GuidePageChangeListener(NewUserTutorialsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.indicatorImage.setImageResource(activity.indicatorIds[position]);
	}
}
