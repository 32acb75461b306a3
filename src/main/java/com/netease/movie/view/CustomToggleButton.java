/*
 * A switch-style toggle built as a ViewGroup from four Buttons: a mask background, a sliding
 * middle knob, and on and off labels attached to either side of the knob. The knob's position is
 * offsetX, kept between offsetOff and offsetOn. Dragging changes it through move, releasing after
 * a drag snaps it with fling, and a tap calls toggle. A Scroller animates the snap, and
 * computeScroll feeds it back into move each frame. Child sizes come from the drawables' minimum
 * sizes, and changeChecked reports each real change of the checked state to the listener.
 */
package com.netease.movie.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.Scroller;

import unnamed.Styleable;

public class CustomToggleButton extends ViewGroup implements Checkable {
    /**
     * Steps smaller than one pixel are ignored by move and by the drag detection.
     */
    private final static int TOUCH_SLOP             = 1;
    
    private Drawable         maskDrawable           = null;
    private Drawable         middleDrawable         = null;
    private Drawable         onDrawable             = null;
    private Drawable         offDrawable            = null;
    private ColorStateList   onTextColor            = null;
    private ColorStateList   offTextColor           = null;
    /**
     * How far each label reaches under the knob, in pixels; it is also used as the label's padding
     * on the knob side.
     */
    private int              overlap                = 0;
    /**
     * offsetOff stays 0 in this class. offsetOn is the largest knob offset and is recomputed in
     * init and onMeasure. offsetX is the current offset, clamped between the two.
     */
    private int              offsetOff              = 0;
    private int              offsetOn               = 0;
    private int              offsetX                = 0;
    
    private Button           maskButton             = null; // 模板，作为背景
    private Button           middleButton           = null; // 开关杆
    private Button           onButton               = null; // 打开显示的文字
    private Button           offButton              = null; // 关闭显示的文字
    
    private Scroller         scroller               = null; // 滚动器
    private boolean          checked;                       // 选中状态
    private int              width;                         // 控件宽度
    private int              height;                        // 控件高度
    private int              maskPaddingLeft        = 0;    // 左侧留白
    private int              maskPaddingRight       = 0;    // 右侧留白
    /**
     * The reference X for the next delta, either a raw touch X or the scroller's start value; move
     * advances it by each applied step.
     */
    private float            startMotionX;
    private OnCheckedChangeListener onCheckedChangeListener = null;
    private boolean isDragged = false;
    
    public interface OnCheckedChangeListener {
        public void onCheckedChange(CustomToggleButton toggleButton, boolean isChecked);
    }
    
    public CustomToggleButton(final Context context) {
        super(context);
        init();
    }
    
    public CustomToggleButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 2130771970);
    }
    
    /**
     * defStyle is used only for the attribute lookup below; it is not passed to the superclass.
     */
    public CustomToggleButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs);
        
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ToggleView, defStyle, 0);
        if (a != null) {
            // Only attributes that are actually set are visited, and getIndex returns each one's
            // position in the styleable array, which the cases map to drawables, colors or pixel
            // sizes.
            final int n = a.getIndexCount();
            int attr;
            for (int i = 0; i < n; ++i) {
                attr = a.getIndex(i);
                switch (attr) {
                    case 0:
                        middleDrawable = a.getDrawable(attr);
                        break;
                        
                    case 1:
                        onDrawable = a.getDrawable(attr);
                        break;
                        
                    case 2:
                        offDrawable = a.getDrawable(attr);
                        break;
                        
                    case 3:
                        maskDrawable = a.getDrawable(attr);
                        break;
                        
                    case 4:
                        onTextColor = a.getColorStateList(attr);
                        break;
                        
                    case 5:
                        offTextColor = a.getColorStateList(attr);
                        break;
                        
                    case 6:
                        overlap = a.getDimensionPixelSize(attr, 0);
                        break;
                        
                    case 7:
                        maskPaddingLeft = a.getDimensionPixelSize(attr, 0);
                        break;
                        
                    case 8:
                        maskPaddingRight = a.getDimensionPixelSize(attr, 0);
                        break;
                }
            }
        }
        a.recycle();
        
        // init must run after the attributes are read, because it applies the drawables, colors
        // and overlap to the new buttons; the one-argument constructor calls it with all of them
        // null.
        init();
    }
    
    /**
     * The listener fires only when the value really changes, so repeated calls with the same value
     * do nothing.
     */
    private void changeChecked(final boolean newChecked) {
        if (checked != newChecked) {
            checked = newChecked;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChange(this, newChecked);
            }
        }
    }
    
    /**
     * A knob stopped between the ends animates to the nearer end: with offsetOn 60, offsetX 35
     * scrolls +25 to 60 and offsetX 20 scrolls -20 to 0. In both cases the checked state is set at
     * once from the halfway mark, before the animation runs.
     */
    private void fling() {
        if (offsetX > offsetOff && offsetX < offsetOn) {
            // computeScroll measures the scroller's progress from this baseline.
            startMotionX = offsetX;
            if (offsetX >= offsetOn / 2) {
                scroller.startScroll(offsetX, 0, offsetOn - offsetX, 0);
            } else {
                scroller.startScroll(offsetX, 0, offsetOff - offsetX, 0);
            }
            invalidate();
        }
        if (offsetX < offsetOn / 2) {
            changeChecked(false);
        } else {
            changeChecked(true);
        }
    }
    
    /**
     * The children are added in the order on, off, mask, knob, so the mask is drawn over both
     * labels and the knob over everything else.
     */
    private void init() {
        scroller = new Scroller(getContext());
        
        onButton = new Button(getContext());
        onButton.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (onDrawable != null) {
            onButton.setBackgroundDrawable(onDrawable);
        }
        
        // 设置文字颜色
        setOnTextColor(onTextColor);
        addView(onButton);
        
        offButton = new Button(getContext());
        offButton.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (offDrawable != null) {
            offButton.setBackgroundDrawable(offDrawable);
        }
        
        setOffTextColor(offTextColor);
        addView(offButton);
        
        maskButton = new Button(getContext());
        maskButton.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This fixed background resource is replaced whenever a mask drawable was given.
        maskButton.setBackgroundResource(2130838013);
        if (maskDrawable != null) {
            maskButton.setBackgroundDrawable(maskDrawable);
        }
        addView(maskButton);
        
        middleButton = new Button(getContext());
        middleButton.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (middleDrawable != null) {
            middleButton.setBackgroundDrawable(middleDrawable);
        }
        addView(middleButton);
        
        setOverlap(overlap);
        
        // A first estimate of the travel: mask width 120, knob 50 and paddings of 5 and 5 give
        // offsetOn = 60. onMeasure recomputes it from the measured widths.
        offsetOn = (maskDrawable != null ? maskDrawable.getMinimumWidth() : 0)
                - (middleDrawable != null ? middleDrawable.getMinimumWidth() : 0) - maskPaddingRight - maskPaddingLeft;
    }
    
    /**
     * A step is applied only if it is at least the slop and there is room in its direction. With
     * offsetOn 60 and offsetX 55, a step of +10 becomes 65 and is clamped to 60. The compound
     * assignment truncates the float sum to an int, so 10 + (-2.7) gives 7.
     */
    private void move(final float offset) {
        if (offset >= TOUCH_SLOP && offsetX < offsetOn || offset <= -TOUCH_SLOP && offsetX > offsetOff) {
            startMotionX += offset;
            offsetX += offset;
            offsetX = Math.min(offsetOn, offsetX);
            offsetX = Math.max(offsetOff, offsetX);
            // The knob's position is applied in onLayout, so a new layout pass is needed.
            requestLayout();
        }
    }
    
    @Override
    public void computeScroll() {
        // Each frame advances the scroller, turns its current X into a delta from startMotionX and
        // applies it through move. Invalidating again keeps frames coming until the scroller
        // finishes.
        if (!scroller.isFinished()) {
            scroller.computeScrollOffset();
            float offset = scroller.getCurrX() - startMotionX;
            if (Math.abs(offset) >= TOUCH_SLOP) {
                move(offset);
            }
            invalidate();
        }
    }
    
    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }
    
    @Override
    public boolean isChecked() {
        return checked;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the child buttons, so this view's onTouchEvent handles all
        // input.
        return true;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int margin;
        
        // The mask is placed at the origin and covers the whole control.
        maskButton.layout(0, 0, maskButton.getMeasuredWidth(), maskButton.getMeasuredHeight());
        
        // Any negative padding is treated as 0.
        int left = maskPaddingLeft > 0 ? maskPaddingLeft : 0;
        // The knob is centered vertically, never above the top: a 40 pixel mask and a 30 pixel
        // knob give a margin of 5.
        margin = Math.max((maskButton.getMeasuredHeight() - middleButton.getMeasuredHeight()) / 2, 0);
        
        int _l = left + offsetX;
        middleButton.layout(_l, margin, _l + middleButton.getMeasuredWidth(), margin + middleButton.getMeasuredHeight());
        
        margin = Math.max((maskButton.getMeasuredHeight() - onButton.getMeasuredHeight()) / 2, 0);
        // The on label's right edge is overlap pixels past the knob's left edge, so the label
        // extends leftward and its end lies under the knob.
        int onRight = _l + overlap;
        onButton.layout(onRight - onButton.getMeasuredWidth(), margin, onRight, margin + onButton.getMeasuredHeight());
        
        margin = Math.max((maskButton.getMeasuredHeight() - offButton.getMeasuredHeight()) / 2, 0);
        // The off label starts overlap pixels before the knob's right edge and extends rightward.
        int offLeft = _l + middleButton.getMeasuredWidth() - overlap;
        offButton.layout(offLeft, margin, offLeft + offButton.getMeasuredWidth(), margin + offButton.getMeasuredHeight());
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size the superclass sets is replaced below by the mask's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Each child is measured at exactly its drawable's minimum size, or 0 when that drawable
        // is null.
        int heightSize = maskDrawable != null ? maskDrawable.getMinimumHeight() : 0;
        heightSize = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        int widthSize = maskDrawable != null ? maskDrawable.getMinimumWidth() : 0;
        widthSize = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        maskButton.measure(widthSize, heightSize);
        
        heightSize = middleDrawable != null ? middleDrawable.getMinimumHeight() : 0;
        heightSize = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        widthSize = middleDrawable != null ? middleDrawable.getMinimumWidth() : 0;
        widthSize = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        middleButton.measure(widthSize, heightSize);
        
        heightSize = onDrawable != null ? onDrawable.getMinimumHeight() : 0;
        heightSize = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        widthSize = onDrawable != null ? onDrawable.getMinimumWidth() : 0;
        widthSize = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        onButton.measure(widthSize, heightSize);
        
        heightSize = offDrawable != null ? offDrawable.getMinimumHeight() : 0;
        heightSize = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        widthSize = offDrawable != null ? offDrawable.getMinimumWidth() : 0;
        widthSize = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        offButton.measure(widthSize, heightSize);
        
        // The control takes the mask's size, whatever the parent's specs are.
        height = maskButton.getMeasuredHeight();
        width = maskButton.getMeasuredWidth();
        setMeasuredDimension(width, height);
        offsetOn = width - middleButton.getMeasuredWidth() - maskPaddingRight - maskPaddingLeft;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Raw screen coordinates are used; only the differences between events matter.
        final float x = event.getRawX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running snap, so dragging continues from the current
                // offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                startMotionX = x;
                break;
                
            case MotionEvent.ACTION_MOVE:
                // move advances startMotionX by each step it applies, so each MOVE applies only
                // the motion since the last applied step.
                float offset = x - startMotionX;
                if (Math.abs(offset) >= TOUCH_SLOP) {
                    isDragged = true;
                    move(offset);
                }
                break;
                
            case MotionEvent.ACTION_UP:
            // Cancel is handled like up after a drag; only an up without a drag toggles the state.
            case MotionEvent.ACTION_CANCEL:
                if(isDragged){
                    fling();
                }else if (action == MotionEvent.ACTION_UP){
                    setChecked(!isChecked());
                }
                isDragged = false;
                break;
        }
        return true;
    }
    
    @Override
    public void setChecked(final boolean newChecked) {
        // A real change is passed to toggle, which also starts the slide animation.
        if (newChecked != checked) {
            // 允许展示过渡动画效果，直接改变checked，然后requestLayout一下
            toggle();
        }
    }
    
    public void setOffTextColor(final ColorStateList offTextColor) {
        if (offTextColor != null) {
            offButton.setTextColor(offTextColor);
        }
    }
    
    public void setOnCheckedChangeListener(final OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
    
    public void setOnTextColor(final ColorStateList onTextColor) {
        if (onTextColor != null) {
            onButton.setTextColor(onTextColor);
        }
    }
    
    /**
     * The label padding sits on the side that lies under the knob, so the text stays clear of the
     * overlapped part.
     */
    public void setOverlap(final int overlap) {
        this.overlap = overlap;
        onButton.setPadding(0, 0, overlap, 0);
        offButton.setPadding(overlap, 0, 0, 0);
    }
    
    @Override
    public void toggle() {
        // The state flips, and the listener is told, before the animation starts.
        changeChecked(!checked);
        
        // The scroller then runs from the current offset to the end that matches the new state,
        // using the Scroller's default duration.
        startMotionX = offsetX;
        if (this.checked) {
            scroller.startScroll(offsetX, 0, offsetOn - offsetX, 0);
        } else {
            scroller.startScroll(offsetX, 0, offsetOff - offsetX, 0);
        }
        
        requestLayout();
        // 触发重绘
        invalidate();
    }
}
