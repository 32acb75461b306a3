/*
 * Vertical layout that scrolls its own content up by up to the top view's height, so the top view
 * slides out and the navigation view pins at the top above a container that fills the space below
 * it. dispatchTouchEvent moves the layout on every drag and uses the flags left by scrollTo to
 * decide whether children see the event or it is kept. A fast release starts a Scroller fling,
 * which computeScroll plays back through the clamped scrollTo. The three views are found by id
 * after inflation, and mTopViewHeight is read from the top view's size.
 */
package com.netease.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.netease.movie.R;

public class StickyNavLayout extends LinearLayout {

    private View mTop;
    private View mNav;
    private ViewGroup mViewGroup;

    private int mTopViewHeight;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity, mMinimumVelocity;

    private float mLastY;
    /**
     * Recomputed after every scrollTo: true only while the offset equals mTopViewHeight.
     */
    private boolean isTopHidden = false;

	/**
	 * Set by scrollTo when its call changed the offset, and cleared when the value was clamped or
	 * unchanged.
	 */
	private boolean mIsScrolled = false;

    /**
     * Records that a move in this gesture was kept from the children, so the release becomes a
     * cancel for them.
     */
    private boolean mIsIntercept = false;

	private boolean mIsDragged = false;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
		mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = findViewById(R.id.id_stickynavlayout_topview);
        mNav = findViewById(R.id.id_stickynavlayout_indicator);
        mViewGroup = (ViewGroup) findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent is measured first, so the container height can be derived from the layout's
        // and nav's heights; a 1000 px layout with a 120 px nav gives an 880 px container.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 内容容器占满导航栏以下的高度
        mViewGroup.getLayoutParams().height = getMeasuredHeight() - mNav.getMeasuredHeight();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTopViewHeight = mTop.getMeasuredHeight();
    }
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
    	boolean dispatch = true;

    	initVelocityTrackerIfNotExists();
		mVelocityTracker.addMovement(ev);
		
		final int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				mIsDragged = false;
                mIsIntercept = false;
				mIsScrolled = false;
				// Touching during a fling stops it, so the finger takes over from the current
				// offset.
				if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
				mLastY = ev.getY();
				dispatch = super.dispatchTouchEvent(ev);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// dy is measured from the previous event; a finger moving down 15 px gives
				// scrollBy(0, -15), which lowers the offset and reveals the top view.
				float dy = ev.getY() - mLastY;
				scrollBy(0, (int)(-dy));
				mLastY = ev.getY();
				// && binds tighter than ||, so the move is kept when this move's scroll changed
				// the offset, or when an earlier move was kept and the top is neither fully hidden
				// nor fully shown. Otherwise the children get the move.
				if (mIsScrolled || mIsDragged && !isTopHidden
                        && getScrollY() != 0) {
                	mIsDragged = true;
                    mIsIntercept = true;
					dispatch = true;
                } else {
                    mIsIntercept = false;
                    dispatch = super.dispatchTouchEvent(ev);
                }
                break;
			}
			case MotionEvent.ACTION_UP:
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Units of 1000 give pixels per second, capped at the platform maximum. The sign
				// is flipped for fling because a downward finger speed must lower the offset.
				velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int initialVelocity = (int)velocityTracker.getYVelocity();
				if ((Math.abs(initialVelocity) >= mMinimumVelocity)) {
					fling(-initialVelocity);
				}
				recycleVelocityTracker();
				if (!mIsIntercept && (!mIsDragged || isTopHidden
                        || getScrollY() == 0)) {
                    mIsDragged = false;
                    mIsScrolled = false;
                    mIsIntercept = false;
                    dispatch = super.dispatchTouchEvent(ev);
                } else {
                    mIsIntercept = false;
                    mIsScrolled = false;
                    mIsDragged = false;
                    // 已经拖动过布局，向子视图发送取消事件
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    // The recursive call takes ACTION_CANCEL through the default branch, which
                    // resets the flags and passes the cancel down.
                    dispatchTouchEvent(ev);
                    dispatch = true;
                }
                break;
			default: {
				recycleVelocityTracker();
				if (!mScroller.isFinished()) {
	                  mScroller.abortAnimation();
	            }
                mIsDragged = false;
                mIsScrolled = false;
                mIsIntercept = false;
				dispatch = super.dispatchTouchEvent(ev);
				break;
			}
		}
		
		return dispatch;
	}

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to 0..mTopViewHeight. With a 300 px top view, scrollTo(0, 350) lands at 300 and
        // sets isTopHidden, and scrollTo(0, -20) lands at 0.
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }

        if (y != getScrollY()) {
            super.scrollTo(x, y);
            mIsScrolled = true;
        } else {
            mIsScrolled = false;
        }

        isTopHidden = getScrollY() == mTopViewHeight;
    }
    
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 启动滚动条的fling动画
     */
    
    public void fling(int velocityY) {
    	// The fling is bounded to 0..mTopViewHeight; invalidate triggers the computeScroll calls
    	// that run it.
    	mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopViewHeight);
        invalidate();
    }
    

	private void initVelocityTrackerIfNotExists() {
	    if (mVelocityTracker == null) {
	        mVelocityTracker = VelocityTracker.obtain();
	    }
	}

	private void recycleVelocityTracker() {
	    if (mVelocityTracker != null) {
	    	mVelocityTracker.recycle();
	    	mVelocityTracker = null;
	    }
	}
}
