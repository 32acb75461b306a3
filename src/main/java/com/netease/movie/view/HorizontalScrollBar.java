/*
 * A horizontal indicator that draws a track line and a thumb marking which of count items is
 * current. setOffSet sizes the thumb to one item's share of the width, with the drawable's minimum
 * width as a floor, and starts a Scroller toward that item's position. onDraw reads the scroller
 * on each frame, moves the thumb rectangle and draws the moving drawable. It keeps invalidating
 * while the thumb moves and for 500 ms after. Once that time has passed, it also draws the idle
 * drawable over the thumb.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

public class HorizontalScrollBar extends View {
    private Drawable scrollBar; // 滚动条
    private Drawable scrollBarNotMove; // 滚动条
    private long     lightEndTime;    // 最近一次滚动时的时间戳
    private Rect     scrollBarArea      = new Rect(); // 滚动条绘制的区域范围
    private Scroller scroller           = new Scroller(getContext()); // 计算当前位置，左侧坐标
    private Scroller alphaScroller      = new Scroller(getContext());
    private int      paddingHorizontal;
    private int      paddingVertical;
    private int      scrollX;
    private int      scroollWidth;                          // 滚动条绘制宽度

    /**
     * The item count used to size the thumb in onLayout until setOffSet provides one.
     */
    private int mCount = 7;

    private Paint paint = new Paint();

    public HorizontalScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scrollBar = getResources().getDrawable(2130837847);
        scrollBarNotMove = getResources().getDrawable(2130837857);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Three lines on adjacent rows, ending at the thumb's vertical center, form the track.
        paint.setColor(0xff2f3133);
        canvas.drawLine(paddingHorizontal, scrollBarArea.centerY(), getMeasuredWidth() - paddingHorizontal,
                scrollBarArea.centerY(), paint);
        canvas.drawLine(paddingHorizontal, scrollBarArea.centerY() - 1, getMeasuredWidth() - paddingHorizontal,
                scrollBarArea.centerY() - 1, paint);
        canvas.drawLine(paddingHorizontal, scrollBarArea.centerY() - 2, getMeasuredWidth() - paddingHorizontal,
                scrollBarArea.centerY() - 2, paint);

        // computeScrollOffset returns true while the animation is still running.
        boolean isScrolling = scroller.computeScrollOffset();
        scrollX = scroller.getCurrX();
        scrollBarArea.offsetTo(scrollX, scrollBarArea.top);
        scrollBar.setBounds(scrollBarArea);
        scrollBar.draw(canvas);

        if (isScrolling) {
            invalidate();
            lightEndTime = System.currentTimeMillis();
        } else {
            // The idle drawable appears only once 500 ms have passed since the last moving frame.
            // Before any scroll, lightEndTime is 0, so the thumb is drawn idle at once.
            if (lightEndTime != 0 && System.currentTimeMillis() - lightEndTime <= 500) {
                invalidate();
            } else {
                scrollBarNotMove.setBounds(scrollBarArea);
                scrollBarNotMove.draw(canvas);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The thumb width is one item's share of the width, with the drawable's minimum width
            // as a floor: 700 / 7 gives 100.
            scroollWidth = scrollBar.getMinimumWidth();
            if (mCount != 0) {
                int itemWidth = getMeasuredWidth() / mCount;
                scroollWidth = Math.max(scrollBar.getMinimumWidth(), itemWidth);
            }
            scrollBarArea.set(scrollX, 0, scrollX + scroollWidth, bottom - top);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // The height is the drawable's intrinsic height, capped by the parent's size.
        int height = Math.min(scrollBar.getIntrinsicHeight(), heightSpecSize);
        setMeasuredDimension(widthSpecSize - paddingHorizontal * 2, height);
    }

    public void setOffSet(int position, int count) {
        scroller.abortAnimation();
        // With 0 or 1 items there is nothing to indicate, so the bar hides and no scroll starts.
        if (count == 0 || count == 1) {
            this.setVisibility(INVISIBLE);
            return;
        }
        this.setVisibility(VISIBLE);
        mCount = count;
        int currXPosition = 0;
        // Example: width 700 and count 5 give a thumb 140 wide, 560 of free width and an interval
        // of 140, so position 3 targets x = 420.
        int itemWidth = getMeasuredWidth() / count;
        scroollWidth = Math.max(scrollBar.getMinimumWidth(), itemWidth);
        int freeWidth = getMeasuredWidth() - scroollWidth;
        int localInterval = freeWidth / (count - 1);

        // The thumb restarts from scrollX, where it was last drawn, with its new width.
        scrollBarArea.set(scrollX, scrollBarArea.top, scrollX + scroollWidth,
            scrollBarArea.bottom);
        currXPosition = scrollBarArea.left;

        int xDistance = localInterval * (position) - currXPosition;
        scroller.startScroll(currXPosition, 0, xDistance, 0);
        invalidate();
    }
}
