/*
 * A ScrollView that takes touch events from its children only when its own intercept logic agrees
 * and YScrollDetector finds the scroll mostly vertical. Because of the &&, the detector sees an
 * event only when ScrollView already wants it.
 */
package com.netease.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {
    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector(this));

    View.OnTouchListener mGestureListener;

    public PagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

}
