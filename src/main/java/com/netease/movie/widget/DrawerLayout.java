/*
 * Vertical layout that scrolls itself between 0 and the drawer view's height, following vertical
 * drags and flinging on fast releases, while every event still reaches the children. In each
 * gesture, the first movement past touch slop locks the direction, and only a vertical lock moves
 * the layout. scrollTo clamps the offset, marks that the gesture scrolled and notifies the
 * listener, and computeScroll replays flings through it.
 */
package com.netease.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.common.log.Log;
import com.netease.movie.R;

import unnamed.AnimationEndListener;

public class DrawerLayout extends LinearLayout {
	
	/**
	 * Values for scrollDirection; STATE_NONE lasts until the gesture passes touch slop.
	 */
	private static int STATE_NONE = 0;
	private static int STATE_VERTICAL = 1;
	private static int STATE_HORIZONTAL = 2;
	
	private int maxFlingVelocity;
    private int minFlingVelocity;
    
    private int drawerHeight;
	private float lastY;
	private float downX;
	private int scrollDirection;
	private final int touchSlop;

	private AnimationEndListener drawerListener;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	
	private View drawerView;
	private View scrollView;
	
	/**
	 * Offset at the down event, used on release to tell how far this gesture moved the layout.
	 */
	private int downScrollY;
    private boolean hasScrolled = false;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
		maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public final void setDrawerListener(AnimationEndListener drawerListener) {
		this.drawerListener = drawerListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		drawerView = findViewById(R.id.drawer_layout_drawer_view);
		scrollView = findViewById(R.id.drawer_layout_scroll_view);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		scrollView.getLayoutParams().height = getMeasuredHeight();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		drawerHeight = drawerView.getMeasuredHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.debug("DrawerLayout", "TouchEvent: " + ev.getAction());
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		float x = ev.getX();
		float y = ev.getY();

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
				    scroller.abortAnimation();
				}
				
				downX = x;
				lastY = y;
				downScrollY = getScrollY();
				scrollDirection = STATE_NONE;
				hasScrolled = false;

				break;

			case MotionEvent.ACTION_MOVE:
				// dx is always measured from the down point. dy is measured from lastY, which only
				// advances after a vertical lock, so before the lock both are totals since the
				// down.
				float dx = x - downX;
				float dy = y - lastY;
				float absDx = Math.abs(dx);
				float absDy = Math.abs(dy);
				
				// With slop 16, travel of dx 20, dy 10 locks horizontal. dx 10, dy 20 locks
				// vertical, and so does dx 30, dy 30, since ties go to vertical.
				if (STATE_NONE == scrollDirection
				 && (absDx > touchSlop 
				  || absDy > touchSlop)) {
					// Only (absDy >= absDx), can decide STATE_VERTICAL as scroll direction.
					// If not, STATE_HORIZONTAL is the direction.
					scrollDirection = (absDy > touchSlop && absDy >= absDx)
                            ? STATE_VERTICAL
                            : STATE_HORIZONTAL;
				}
				
				if (STATE_VERTICAL == scrollDirection) {
					// Scroll the layout only when moving vertically
		            scrollBy(0, (int)-dy);
		            lastY = y;
				}
				
				break;

			case MotionEvent.ACTION_UP:
				VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int)velocityTracker.getYVelocity();
				
				// Above the minimum speed the release flings between 0 and drawerHeight; the
				// negated velocity makes a downward finger lower the offset.
				if (Math.abs(velocity) > minFlingVelocity) {
					scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, drawerHeight);
					invalidate();
				} else if (STATE_VERTICAL == scrollDirection
						&& hasScrolled
						&& Math.abs(getScrollY() - downScrollY) < drawerHeight) {
					// A slow vertical drag that moved the layout less than the drawer's height
					// reaches the children as a cancel, so they do not treat the release as a tap.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				
				recycleVelocityTracker();
				
				break;

			case MotionEvent.ACTION_CANCEL:
				recycleVelocityTracker();
				
				if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

				break;
		}
		
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		// With a drawer height of 400, scrollTo(0, 500) becomes 400 and scrollTo(0, -10) becomes
		// 0.
		if (y < 0) y = 0;
		if (y > drawerHeight) y = drawerHeight;

		if (y != getScrollY()) {
			super.scrollTo(x, y);
			hasScrolled = true;

			if (drawerListener != null) {
				if (y == drawerHeight) {
					// Drawer fully open
				} else if (y > 0) {
					// Drawer sliding
				} else {
					// Drawer closed
				}
			}
		}

		// The listener is called on every scrollTo, including calls that leave the offset
		// unchanged.
		if (drawerListener != null) {
			drawerListener.onChanged();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

}
