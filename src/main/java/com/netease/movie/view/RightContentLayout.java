/*
 * Watches touches on their way to the children and claims the gesture once it becomes a mostly
 * horizontal drag, telling a listener about either the scroll or the release.
 */
package com.netease.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class RightContentLayout extends LinearLayout {
    private int mTouchSlop;
    private float mLastMotionX;
    private float mLastMotionY;

    private onRightContentLayoutEventListener listener;

    public RightContentLayout(Context context) {
        super(context);
        init();
    }

    public RightContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RightContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Differences are measured from the DOWN point, since the last-motion fields are
                // set only on DOWN.
                int xDiff = (int) (mLastMotionX - x);
                int yDiff = (int) (mLastMotionY - y);
                boolean xMoved = Math.abs(xDiff) > mTouchSlop;
                // only divide once xDiff is known to be non-zero
                boolean yMoved = xMoved && (Math.abs(yDiff / xDiff) < 1);
                boolean isMoved = xMoved && yMoved;

                if (isMoved) {
                    if (listener != null) {
                        listener.onLayoutScroll();
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (listener != null) {
                    listener.onLayoutClick();
                }
                break;
            }
        }
        return false;
    }

    public void setOnRightContentLayoutEventListener(onRightContentLayoutEventListener l){
        this.listener = l;
    }

    public interface onRightContentLayoutEventListener {
        public void onLayoutScroll();
        public void onLayoutClick();
    }

}
