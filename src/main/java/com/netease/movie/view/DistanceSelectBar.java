/*
 * Draws a horizontal slider whose thumb snaps to five fixed positions, each paired with a distance
 * label. mFactor holds the thumb position as a fraction of the width: a drag starting near the
 * thumb updates it, and on release a Scroller animates it to the nearest snap point in hundredths.
 * onDraw reads the scroller, places the thumb, and reveals the grey bar only left of the thumb
 * center. The field index links findNeatestX, getDistance and setDistance, so the label always
 * follows the last snap or set.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.netease.movie.R;

import unnamed.StringUtils;

public class DistanceSelectBar extends View {
    /**
     * Thumb position as a fraction of the width; a drag can push it outside 0..1, which onDraw
     * clamps when placing the thumb.
     */
    private float                       mFactor;
    private Drawable                    mWhiteBg;
    private Drawable                    mHolder;
    private Drawable                    mGreyBg;
    /**
     * Only its x value is used, holding the fraction times 100 so the integer Scroller can animate
     * it.
     */
    private Scroller                    mScroller;
    private boolean                     isDrag;
    private float                       mFirstX;
    /**
     * A move must travel more than this many pixels from the down point before the drag changes
     * mFactor.
     */
    int                                 touchSlop;

    public DistanceSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts at 0.5, matching the initial index 2 and its label.
        mFactor = 0.5F;
        init();
    }

    private int   viewWidth;
    private int   viewHeight;
    /**
     * points and pointNames are paired by position, for example 0.5 maps to "3.0".
     */
    private float points[]       = { 0.0F, 0.25F, 0.5F, 0.75F, 1.0F };
    private String pointNames[] = { "0.0", "1.0", "3.0", "5.0", "10.0" };
    private Paint  paint;

    private void init() {
        paint = new Paint();
        mWhiteBg = getContext().getResources().getDrawable(R.drawable.icon_bar_white);
        mGreyBg = getContext().getResources().getDrawable(R.drawable.icon_bar_grey);
        mHolder = getContext().getResources().getDrawable(R.drawable.icon_bar_holder);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mScroller = new Scroller(getContext());
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setTextSize(StringUtils.dipToPx(getContext(), 14));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are recomputed only when the layout changed, using the viewHeight stored by
        // onMeasure.
        if (changed) {
            int centerY = viewHeight / 2;
            int bgHalfHeight = mWhiteBg.getIntrinsicHeight() / 2;
            // The white bar ends 16 dp short of the right edge; drag fractions are measured
            // against its width.
            mWhiteBg.setBounds(0, centerY - bgHalfHeight, right - left
                    - StringUtils.dipToPx(getContext(), 16), centerY + bgHalfHeight);

            // The grey bar spans the full width but onDraw clips it to the left of the thumb
            // center.
            mGreyBg.setBounds(0, centerY - bgHalfHeight, right - left, centerY + bgHalfHeight);

            int middleX = (int) (viewWidth * mFactor);
            int holderHalfHeight = mHolder.getIntrinsicHeight() / 2;
            int holderWidth = mHolder.getIntrinsicWidth();
            mHolder.setBounds(middleX - holderWidth / 2, centerY - holderHalfHeight, middleX
                    + holderWidth / 2, centerY + holderHalfHeight);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is capped at the thumb's intrinsic height; width is at least the white bar's
        // intrinsic width.
        int h = Math.min(mHolder.getIntrinsicHeight(), height);
        int w = Math.max(mWhiteBg.getIntrinsicWidth(), width);
        setMeasuredDimension(w, h);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float currentX = event.getX();
        int dif = (int) (currentX - mFirstX);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The touch target extends 10 dp past each side of the thumb; the event is
                // consumed even on a miss so that later events still arrive.
                int factor = StringUtils.dipToPx(getContext(), 10);
                if (currentX < mHolder.getBounds().right + factor
                        && currentX >= mHolder.getBounds().left - factor) {
                    isDrag = true;
                    mFirstX = currentX;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves within the slop, or without a drag started, return without redrawing.
                if (isDrag && Math.abs(dif) > touchSlop) {
                    int bgLeft = mWhiteBg.getBounds().left;
                    int bgWidth = mWhiteBg.getBounds().width();
                    // Example: white bar left 0 and width 400, touch at x 100 gives mFactor 0.25.
                    mFactor = (currentX - bgLeft) / bgWidth;

                } else {
                    return true;
                }
                break;

            }
            case MotionEvent.ACTION_UP: {
                isDrag = false;
                // The snap target is computed from mFactor, the last dragged fraction; for example
                // 0.6 snaps to 0.5, so the scroll runs from 60 to 50 over 400 ms.
                float neatestX = findNeatestX(currentX);
                if (neatestX != mFactor) {
                    mScroller.abortAnimation();
                    mScroller.startScroll((int) (mFactor * 100), 0,
                            Math.round(neatestX * 100) - (int) (mFactor * 100), 0, 400);
                }
                break;
            }
            default:
                return true;
        }
        invalidate();
        return true;
    }

    private int index = 2;

    /**
     * Linear scan over the snap points; the strict comparison keeps the first of equally near
     * points, so 0.125 snaps to 0.0 rather than 0.25. Also updates index as a side effect.
     */
    private float findNeatestX(float currentX) {
        float result = 0.5F;
        // Starting far above any real difference makes the first point always win its comparison.
        float previousDifference = Integer.MAX_VALUE;
        int current = -1;
        for (int i = 0; i < points.length; i++) {
            float x = points[i];
            float currentDifference = Math.abs(mFactor - x);
            if (currentDifference < previousDifference) {
                index = i;
                previousDifference = currentDifference;
                result = x;
                current = i;
            }
        }
        if (current != -1) {
            return result;
        } else {
            return 0.5f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        mWhiteBg.draw(canvas);
        // True while the snap animation runs; the factor then follows the scroller and another
        // frame is requested at the end.
        boolean needInvalidate = mScroller.computeScrollOffset();
        int currX = mScroller.getCurrX();
        if (needInvalidate) {
            mFactor = currX / 100f;
        }
        // Clamped so a drag past either end still draws the thumb inside the bar.
        float factor = Math.max(0, Math.min(mFactor, 1F));
        int centerY = viewHeight / 2;
        int bgHalfHeight = mWhiteBg.getIntrinsicHeight() / 2;
        int holderHalfHeight = mHolder.getIntrinsicHeight() / 2;
        int holderWidth = mHolder.getIntrinsicWidth();
        int middleX = (int) (factor * viewWidth);
        // Keeps the thumb fully inside the view even at fractions 0 and 1.
        int holderLeft = Math.max(middleX - holderWidth / 2, 0);
        holderLeft = Math.min(holderLeft, viewWidth - holderWidth);
        mHolder.setBounds(holderLeft, centerY - holderHalfHeight, holderLeft + holderWidth, centerY
                + holderHalfHeight);
        canvas.save();
        // Clipping to the thumb center means the grey bar covers only 0..thumb center, drawn over
        // white and under the thumb.
        canvas.clipRect(0, centerY - holderHalfHeight, holderLeft + holderWidth / 2, centerY
                + holderHalfHeight);
        mGreyBg.draw(canvas);
        canvas.restore();
        mHolder.draw(canvas);

        if (needInvalidate) {
            invalidate();
        }

    }

    /**
     * Returns the label for the last snapped or set position.
     */
    public String getDistance() {
        return pointNames[index];
    }

    /**
     * Picks the first label containing the given text, for example "5.0" selects index 3; when
     * nothing matches, index is kept and the thumb jumps to that index's point without animation.
     */
    public void setDistance(String distance) {
        for (int i = 0; i < pointNames.length; i++) {
            if (pointNames[i].contains(distance)) {
                index = i;
                break;
            }
        }
        mFactor = points[index];
        invalidate();
    }
}
