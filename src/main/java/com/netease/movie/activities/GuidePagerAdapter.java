package com.netease.movie.activities;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the new-user tutorial: one full-screen image for each of the activity's page images.
 * A tap on the last page goes to the activity's click listener, which closes the tutorial.
 */
public class GuidePagerAdapter extends PagerAdapter {

	private final Context context;
	private final NewUserTutorialsActivity activity;
	private final List<View> pages = new ArrayList<View>();

	public GuidePagerAdapter(Context context, NewUserTutorialsActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void loadPages() {
		pages.clear();
		for (int i = 0; i < activity.pageImageIds.length; i++) {
			ImageView page = new ImageView(context);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(activity.pageImageIds[i]);
			if (i == activity.pageImageIds.length - 1) {
				page.setOnClickListener(activity);
			}
			pages.add(page);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
