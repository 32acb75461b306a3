/*
 * Passes every size change of this LinearLayout to one registered listener after the normal
 * handling, with the new and old width and height, so a caller can react when the layout is
 * resized.
 */
package com.netease.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyboardListenLayout extends LinearLayout {

    private OnResizeListener mListener;

    public KeyboardListenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With no listener set the change is simply not reported.
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
        }

    }

    /**
     * Replaces any earlier listener; null stops callbacks.
     */
    public void setOnResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    public interface OnResizeListener {

        public void OnResize(int w, int h, int oldw, int oldh);

    }
}
