package com.netease.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/** The all-comments list; it keeps the screen y of the last touch for the popups it opens. */
public class CommnetListView extends ListView {

    public static float y;

    public CommnetListView(Context context) {
        super(context);
    }

    public CommnetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            y = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
