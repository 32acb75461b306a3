/*
 * An ImageView subclass that loads a line drawable in init, records the size of that drawable's
 * bounds, and keeps a rectangle updated on every layout. ImageView does the drawing; onDraw then
 * sets the line drawable's bounds to the stored rectangle.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DragLine extends ImageView {

    // 线条背景Drawable
    private Drawable mLineBgDrawable;

    private Rect mDestRect;

    private Rect mSrcRect;

    // 线条Drawable默认宽度
    private int defaultWidth;

    // 线条Drawable默认高度
    private int defaultHeight;

    public DragLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDestRect = new Rect();
        mSrcRect = new Rect();
        mLineBgDrawable = getResources().getDrawable(2130837883);

        // 线条默认宽度和高度
        Rect rect = mLineBgDrawable.copyBounds();
        defaultWidth = rect.width();
        defaultHeight = rect.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mLineBgDrawable.setBounds(mDestRect);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These edges are in the parent's coordinates, as passed to onLayout.
        mDestRect.set(left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
