/*
 * A TextView that can report whether its text, laid out on one line, would be wider than four
 * available rows.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CommentTextView extends TextView {

	public CommentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private int getAvailableWidth(){
		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		DensityUtil.init(getContext());
		return screenWidth - 2*DensityUtil.dip2px(15);
	}

	/**
	 * Measures the text currently shown. Overflow means that width exceeds four times the screen
	 * width minus 15 dp margins on each side.
	 */
	public boolean isOverFlowed(String content) {
		Paint paint = getPaint();
		
		float width = paint.measureText(getText().toString());
		return width > 4*getAvailableWidth();
	}

}
