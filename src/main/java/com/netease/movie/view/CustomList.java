/*
 * Sends touches that land inside a horizontal scroll view to that view, and leaves all other
 * touches to the ListView. The scroll view is found by id after inflation or supplied through
 * setHorizontalView. While isActive is true, onInterceptTouchEvent claims every event inside the
 * view's on-screen bounds. dispatchTouchEvent gives a down event to both the list and the
 * horizontal view, and gives later events to the horizontal view only when the GestureDetector,
 * through this class's listener methods, returns true.
 */
package com.netease.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import com.netease.movie.R;

public class CustomList extends ListView implements GestureDetector.OnGestureListener {
	private CustomHorizontalScorllView mHorizontalView;
	private GestureDetector mGestureDetector;

	private boolean isActive = true;

	public CustomList(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int[] location = new int[2];
		if (mHorizontalView != null) {
			// forward events that fall inside the horizontal view to it
			mHorizontalView.getLocationInWindow(location);

			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();

			// Bounds are exclusive on every edge and compare raw screen coordinates with the
			// view's window location. For example, a view at x 0 that is 480 wide accepts raw x
			// from 1 to 479.
			if (isActive && x > location[0]
					&& x < (location[0] + mHorizontalView.getWidth())
					&& y > location[1]
					&& y < (location[1] + mHorizontalView.getHeight())) {
				// onScroll returns true only when horizontal travel exceeds vertical travel, so a
				// vertical drag here falls through to the list.
				if (ev.getAction() != MotionEvent.ACTION_DOWN
						&& mGestureDetector.onTouchEvent(ev)) {
					// horizontal move: translate into the horizontal view's coordinates
					ev.setLocation(ev.getRawX() - (float) location[0],
							ev.getRawY() - (float) location[1]);
					mHorizontalView.dispatchTouchEvent(ev);
					return true;
				} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// The list gets a copy because the original event is moved into the horizontal
					// view's coordinates next; the copy is recycled once the list is done with it.
					MotionEvent copy = MotionEvent.obtain(ev);
					super.dispatchTouchEvent(copy);
					copy.recycle();
					// feed the down event to the gesture detector
					mGestureDetector.onTouchEvent(ev);
					// translate into the horizontal view's coordinates
					ev.setLocation(ev.getRawX() - (float) location[0],
							ev.getRawY() - (float) location[1]);
					mHorizontalView.dispatchTouchEvent(ev);
					return true;
				}
			}
		}

		return super.dispatchTouchEvent(ev);

	}

	/**
	 * return if the horizontal scroll view is active
	 */
	public boolean isActive() {
		return isActive;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Searches the list's own view tree for the scroll view. If none is found the field stays
		// null, and touches behave as in a plain ListView until setHorizontalView supplies one.
		mHorizontalView = (CustomHorizontalScorllView) findViewById(R.id.district_scrollview);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	/**
	 * The last raw touch point outside the horizontal view, stored by onInterceptTouchEvent.
	 */
	int lastX, lastY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int[] location = new int[2];
		if (mHorizontalView != null) {
			// intercept events that fall inside the horizontal view
			mHorizontalView.getLocationInWindow(location);

			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();

			if (isActive && x > location[0]
					&& x < (location[0] + mHorizontalView.getWidth())
					&& y > location[1]
					&& y < (location[1] + mHorizontalView.getHeight())) {
				// Intercepting makes the list take the gesture away from its child views; the
				// list's own dispatchTouchEvent then decides where the gesture goes.
				return true;
			} else {
				lastX = x;
				lastY = y;
				return super.onInterceptTouchEvent(ev);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX,
			float distanceY) {
		if (from != null && to != null) {
			// Compares total travel since the down event. For example, 30 px across and 10 px down
			// gives true and the event goes sideways, while an equal distance each way gives
			// false.
			int deltaY = (int) Math.abs(from.getRawY() - to.getRawY());
			int deltaX = (int) Math.abs(from.getRawX() - to.getRawX());
			if (deltaX - deltaY > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	/**
	 * With false, every touch, including those over the horizontal view, goes to the list as
	 * normal.
	 */
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * set the horizontal scroll view that receives horizontal touch events
	 * 
	 * @param cView
	 */
	public void setHorizontalView(CustomHorizontalScorllView cView) {
		this.mHorizontalView = cView;
	}

}
