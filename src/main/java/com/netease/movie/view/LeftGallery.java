/*
 * Makes a Gallery move its selection by exactly one item per fling and, after a touch gesture
 * ends, tell a listener which item is selected. Touch handling tracks whether the finger has moved
 * past the system touch slop. While that drag flag is set, layout passes are skipped, and the flag
 * is cleared again when the gesture ends. Measuring widens the gallery to one and a half times the
 * width Gallery computes, while the first size change writes the unscaled width back into the
 * layout params.
 */
package com.netease.movie.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Gallery;

public class LeftGallery extends Gallery {

    Handler handler = new Handler();
    private int mLastX;
    private int touchSlop;

    /**
     * Set once a move goes past touchSlop during the current gesture; while it is true, onLayout
     * does nothing.
     */
    public boolean isDrag = false;

    private boolean flag = false;

    private final static float FACTOR = 1.5f;

    private Camera mCamera;
    private static int firstChildPaddingLeft;
    private static int firstChildWidth;

    private int mWidth;

    private int mPaddingLeft;

    private int offsetX;

    onFinalSelectListener onFinalSelectListener;


    /**
     * With no attribute set there is no paddingLeft to read, so only the touch slop is loaded
     * here.
     */
    public LeftGallery(Context context) {
        super(context);
        mCamera = new Camera();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setGravity(Gravity.CENTER);
        setStaticTransformationsEnabled(true);
    }

    public LeftGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCamera = new Camera();
        setAttributesValue(context, attrs);
        setGravity(Gravity.CENTER);
        setStaticTransformationsEnabled(true);
    }

    public LeftGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCamera = new Camera();
        setAttributesValue(context, attrs);
        setGravity(Gravity.CENTER);
        setStaticTransformationsEnabled(true);
    }

    /**
     * True when the gesture ended to the right of where it started, which onFling maps to
     * DPAD_LEFT.
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    /**
     * Reads android:paddingLeft from XML, defaulting to 0 pixels, and recycles the TypedArray
     * before reading the touch slop.
     */
    private void setAttributesValue(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingLeft});
        mPaddingLeft = ta.getDimensionPixelSize(0, 0);
        ta.recycle();
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public onFinalSelectListener getOnFinalSelectListener() {
        return onFinalSelectListener;
    }

    /**
     * Replaces momentum scrolling with a single D-pad step, so velocity is ignored: the selection
     * moves back one item when the finger moved right and forward one item otherwise.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int kEvent;
        if (isScrollingLeft(e1, e2)) {
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(kEvent, null);
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout requests that arrive while isDrag is set are dropped; layout resumes after the
        // gesture ends and clears the flag.
        if (!isDrag) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // The compound assignment truncates back to int, so a measured width of 301 becomes 451
        // rather than 451.5.
        w *= FACTOR;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // On the first call only, mWidth gets 1.5 times the new width and the layout params get
        // the new width itself; later calls go straight to Gallery.
        if (!flag) {
            mWidth = (int) (w * FACTOR);
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = w;
            flag = true;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                mLastX = x;
                isDrag = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the DOWN point, since mLastX is updated only on
                // DOWN.
                float dr = event.getX() - mLastX;
                if (Math.abs(dr) > touchSlop) {
                    isDrag = true;
                }
                break;

        }
        // UP always schedules the callback, but CANCEL does so only after a drag. The position is
        // read when the runnable runs 550 ms later. This test must come before isDrag is cleared
        // below.
        if ((isDrag && event.getAction() == MotionEvent.ACTION_CANCEL) || event.getAction() == MotionEvent.ACTION_UP) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (onFinalSelectListener != null) {
                        onFinalSelectListener.onFinalSelect(getSelectedItemPosition());
                    }
                }
            }, 550);
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {

            isDrag = false;

        }


        return super.onTouchEvent(event);
    }

    public void setOnFinalSelectListener(onFinalSelectListener onFinalSelectListener) {
        this.onFinalSelectListener = onFinalSelectListener;
    }

    public interface onFinalSelectListener {
        public void onFinalSelect(int position);
    }
}
