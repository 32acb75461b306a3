/*
 * A ScrollView that places a floating view just below a left sibling and, once the scroll passes
 * that sibling's bottom, pins it to the top of the visible area. A right sibling receives extra
 * top margin equal to the floating view's height so the floating view does not cover it.
 * setFloatingView must supply a non-null floating view before the first draw outside edit mode.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class FloatingScrollView extends ScrollView {
	private View floatinView;
	private View floatLeftBrother;
	private View floatRightBrother;
	public FloatingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
	}
	
	public void setFloatingView(View floating,View leftBro,View rightBro) {
		this.floatinView = floating;
		this.floatLeftBrother = leftBro;
		this.floatRightBrother = rightBro;
	}
	
	//keep the floatingView pinned to the top once scrolled past the left sibling
	@Override
	protected void onDraw(Canvas canvas) {
		// In the layout editor nothing is drawn or repositioned.
		if(!isInEditMode()){
			super.onDraw(canvas);
			int scrollPos = getScrollY();
			
			int leftChildHeight;
			if (floatLeftBrother != null) {
				leftChildHeight = floatLeftBrother.getBottom();
			} else {
				leftChildHeight = 0;
			}
			// Example: left sibling bottom 200; at scroll 350 the floating view is laid out at top
			// 350, at scroll 100 it stays at 200.
			if (leftChildHeight < scrollPos) {
				floatinView.layout(floatinView.getLeft(), scrollPos,
						floatinView.getRight(), scrollPos + floatinView.getMeasuredHeight());
			} else {
				floatinView.layout(floatinView.getLeft(), leftChildHeight, floatinView.getRight(),leftChildHeight+floatinView.getMeasuredHeight());
			}
		}
	}
	
	/**
	 * Set once the margin has been added with a nonzero height, so later measure passes do not add
	 * it again.
	 */
	boolean alreadySet;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (floatRightBrother != null) {
			if (!alreadySet ) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) floatRightBrother.getLayoutParams();
				// While the floating view still measures 0 the margin is unchanged, and the step
				// repeats on the next measure.
				lp.setMargins(lp.leftMargin, lp.topMargin+floatinView.getMeasuredHeight(), lp.rightMargin, lp.bottomMargin);
				floatRightBrother.setLayoutParams(lp);
				if(floatinView.getMeasuredHeight() > 0) {
					alreadySet = true;
				}
			}
		}
	}
}
