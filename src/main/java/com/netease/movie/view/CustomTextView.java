/*
 * A TextView whose private refitText shrinks the text size by 8 px in one step when the text's
 * measured bounds are wider than the width left after padding; onDraw simply draws as TextView
 * does.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView {
	private Paint testPaint;
	private float cTextSize;
	private boolean isFirst = true;

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Example: textWidth 300 and 10 px padding on each side give 280 px; bounds 320 px wide exceed
	 * that, so the size drops by 8 px once and isFirst is cleared until setIsFirst resets it.
	 */
	private void refitText(String text, int textWidth) {
		if (textWidth > 0) {
			testPaint = new Paint();
			testPaint.set(this.getPaint());
			int availableWidth;  
			availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
			
			float widths[] = new float[text.length()];
			
			Rect bounds = new Rect();
			testPaint.getTextBounds(text, 0, text.length(), bounds);
			int width = bounds.width();
			cTextSize = this.getTextSize();
			if (width > availableWidth) {
				isFirst = false;
				cTextSize -= 8; 
				testPaint.setTextSize(cTextSize);
				testPaint.getTextWidths(text, widths);
			}
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, cTextSize);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);
		
	}
	
	public void setIsFirst() {
		isFirst = true;
	}

}
