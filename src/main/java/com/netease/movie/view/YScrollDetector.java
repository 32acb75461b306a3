/*
 * Reports a scroll step as handled only when its vertical distance is at least its horizontal
 * distance. For example, distanceY -8 with distanceX 5 returns true, and equal distances count as
 * vertical.
 */
package com.netease.movie.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
    final PagerScrollView scrollView;

    YScrollDetector(PagerScrollView scrollView) {
        super();
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceY) >= Math.abs(distanceX);
    }

}
