/*
 * A HorizontalScrollView that swallows IllegalArgumentException thrown during touch dispatch.
 */
package com.netease.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScorllView extends HorizontalScrollView {

	public CustomHorizontalScorllView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}
		// Always reports the event as consumed, so the view keeps receiving the rest of the
		// gesture whatever the base class returned.
		return true;
	}

}
