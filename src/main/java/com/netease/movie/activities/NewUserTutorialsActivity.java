/*
 * Shows the first-run guide: a ViewPager fed by GuidePagerAdapter with five page images, and a
 * single indicator image below it. Page changes go to GuidePageChangeListener, and a click handled
 * here closes the guide.
 */
package com.netease.movie.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.tech.analysis.MobileAnalysis;

public class NewUserTutorialsActivity extends BaseActivity implements
		View.OnClickListener {

	private ViewPager viewPager;

	int[] pageImageIds = new int[] { R.drawable.guide_page1,
			R.drawable.guide_page2, R.drawable.guide_page3,
			R.drawable.guide_page4, R.drawable.guide_page5 };

	/**
	 * Same length and order as pageImageIds, so index i gives the dot image for page i.
	 */
	int[] indicatorIds = new int[]{R.drawable.guide_dot_01, R.drawable.guide_dot_02, R.drawable.guide_dot_03, R.drawable.guide_dot_04, R.drawable.guide_dot_05};
	
	ImageView indicatorImage;

	private void initViews() {
		hideTitleBar();
		
		viewPager = (ViewPager) findViewById(R.id.guide_container);

		indicatorImage = (ImageView) findViewById(R.id.guide_indicator);
		GuidePagerAdapter adapter = new GuidePagerAdapter(this, 
				NewUserTutorialsActivity.this);

		viewPager.setAdapter(adapter);
		// Pages are loaded only after the adapter is attached to the pager.
		adapter.loadPages();
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_new_user_tutorials);
		initViews();
		MobileAnalysis.getInstance().addEvent("po", "more_welcome");
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}

}
