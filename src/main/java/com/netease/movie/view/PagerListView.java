/*
 * Lets a horizontal gesture pass through to child views by declining to intercept it. ACTION_DOWN
 * records raw screen coordinates in lastX/lastY, and each later ACTION_MOVE is measured against
 * that same start point. Every other case falls back to ListView's own interception.
 */
package com.netease.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * @Description 功能描述：横向滑动时不拦截触摸事件
 */

public class PagerListView extends ListView {
	int lastY;
	int lastX;

	public PagerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PagerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int action = e.getAction();
		int y = (int) e.getRawY();
		int x = (int) e.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int yDiff = Math.abs(y - lastY);
			int xDiff = Math.abs(x - lastX);
			// Horizontal wins when the vertical travel is under half the horizontal travel
			// (integer division), e.g. xDiff 40 and yDiff 15 gives 15 < 20 and returns false,
			// while yDiff 25 goes on to ListView.
			if (yDiff < xDiff / 2) {
				// 直接不拦截就好了

				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(e);
	}

}
