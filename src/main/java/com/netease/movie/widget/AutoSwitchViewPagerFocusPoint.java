/*
 * Row of dot images, one per page, that marks the current page by enabling only its dot. It gets
 * the page count and selection through the PageSelectionListener calls from the pager, and each
 * dot's tag holds the index that onPageSelected compares.
 */
package com.netease.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.log.Log;
import com.netease.movie.R;

import unnamed.PageSelectionListener;

public class AutoSwitchViewPagerFocusPoint extends LinearLayout implements PageSelectionListener {

	private Context context;

	private int selectedIndex;

	private int selectorResId;
	private int spacing;

	private ImageView[] pointViews;

	public AutoSwitchViewPagerFocusPoint(Context context) {
		super(context);
		this.context = context;
	}

	public AutoSwitchViewPagerFocusPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Only dots created by a later resetPoints use this drawable.
	 */
	public final void useSelectorDrawable() {
		selectorResId = R.drawable.focus_point_2_selector;
	}

	public final void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public final void resetPoints(int count) {
		Log.debug("FocusPointView", "Reset start: count = " + count + ", interval = " + spacing);

		selectedIndex = 0;
		ImageView[] views = new ImageView[count];
		for (int i = 0; i < count; ++i) {
			ImageView view = new ImageView(context);
			view.setImageResource(selectorResId);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// Every dot except the first gets a left margin, so 3 dots with spacing 8 have margins
			// 0, 8, 8.
			params.setMargins(i > 0 ? spacing : 0, 0, 0, 0);
			// A reset starts the selection again at the first dot, as the pager returns to page
			// zero.
			view.setEnabled(i == selectedIndex);
			view.setLayoutParams(params);
			view.setTag(Integer.valueOf(i));
			views[i] = view;
		}

		// The new dots are built before the old ones are removed.
		removeAllViews();

		pointViews = views;

		for (ImageView view : pointViews) {
			addView(view);
		}

		invalidate();

		Log.debug("FocusPointView", "Reset done");
	}

	@Override
	public final void onSwitchStart(int count) {
		resetPoints(count);
	}

	@Override
	public final void onPageSelected(int position) {
		// resetPoints must run first, since pointViews is only set there. A position with no
		// matching tag leaves every dot disabled.
		selectedIndex = position;

		for (ImageView view : pointViews) {
			view.setEnabled(position == ((Integer)view.getTag()).intValue());
		}
	}

}
