/*
 * A LinearLayout that holds a TouchEventGestureListener, set and read through its accessors. Touch
 * dispatch and measuring are passed straight to LinearLayout unchanged, so layout and touch
 * routing match a plain LinearLayout.
 */
package com.netease.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SpecialLinearLayout extends LinearLayout {
    /**
     * Float coordinates for the gesture, paired as last and first positions on each axis.
     */
    private float mLastX, mLastY, mFirstX, mFirstY;
    private TouchEventGestureListener listener;
    private int width;

    private boolean isIntercepet = false;

    private boolean isIntercepetFinshed = false;

    /**
     * Copies the screen width in pixels from the display metrics into width.
     */
    private void init() {
        this.width = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public SpecialLinearLayout(Context context) {
        super(context);
    }

    public SpecialLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpecialLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public TouchEventGestureListener getListener() {
        return listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTouchEventListener(TouchEventGestureListener listener) {
        this.listener = listener;
    }

    public interface TouchEventGestureListener {
        /**
         * 手势回调
         *
         * @param dx     左右滑动距离
         * @param dy     上下滑动距离
         * @param up     当前动作为up回调
         * @param source 手势ACTION_UP时的MOTION
         */
        public void onGesture(float dx, float dy, boolean up, MotionEvent source);
    }

}
