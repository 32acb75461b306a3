/*
 * Shows a countdown as up to three two-digit cells (hours, minutes, seconds) drawn over a
 * background drawable, with colon text between them. A pattern attribute chooses which cells are
 * visible. onMeasure sizes the square cells, onLayout places the cell and colon rectangles and
 * fits the text size, and onDraw paints them. startTicking stores a second count and posts delayed
 * EVENT_TICK messages to an internal handler, which lowers the count, rebuilds the cell strings
 * and redraws until the count drops below zero, then notifies the OnTimeUpListener. Detaching from
 * the window suspends a queued tick, and reattaching resumes it.
 */
package com.netease.movie.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.netease.movie.R;

import java.util.Locale;

import unnamed.LevelLog;
import unnamed.StringUtils;
import unnamed.Styleable;

public class ClockView extends View {

	/**
	 * Only messages with this code advance the countdown.
	 */
	public static final int EVENT_TICK = 444;

	private Rect[] cellRects;// 时分秒坐标
	private Rect[] cellSplitColon;// colon坐标

	private Drawable mDrawableColon;

	private int cellwidth;
	/**
	 * 额外宽度比，这里指":"与左右之间的距离 左右总的为两倍的比例
	 */
	private float mColonWidthScale = 0.2f;
	private Drawable mDrawableBgClockCell;
	private Paint mPaint;
	/**
	 * Fraction of cellwidth kept as padding on each side. With 0.25 the text area is half the
	 * cell, and the text baseline sits a quarter cell above the cell bottom.
	 */
	private float mCellPaddingSacle = 0.25f;
	private String mPattern; // HH:MM or HH:MM:SS
	private boolean isShowBackground = true;
	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Attribute index 0 is read as the visibility pattern and index 1 as the background
		// switch; init must run afterwards because it parses mPattern.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				Styleable.ClockView);
		if(typedArray != null){
			int size = typedArray.getIndexCount();
			for (int i = 0; i < size; i++) {
				int attr_id = typedArray.getIndex(i);
				switch (attr_id) {
				case 0:
					mPattern = typedArray.getString(attr_id);
					break;
				case 1:
					isShowBackground = typedArray.getBoolean(attr_id, true);
					break;
				default:
					break;
				}
			}
		}
		typedArray.recycle();
		init();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	private void init() {
		mDrawableBgClockCell = getContext().getResources().getDrawable(
				R.drawable.bg_clock);
		mDrawableColon = getContext().getResources().getDrawable(
				R.drawable.icon_colon);
		mPaint = new Paint();
		
		// If the color resource cannot be resolved, the exception is swallowed and the paint keeps
		// its default color.
		try{
			mPaint.setColor(getContext().getResources().getColor(R.color.color_v2_text_oringe));
		}catch(RuntimeException e){
			
		}
		
		cellRects = new Rect[3];
		for (int i = 0; i < cellRects.length; i++) {
			cellRects[i] = new Rect();
		}

		cellStrings = new Cell[3];

		cellStrings[0] = new Cell("HH");
		cellStrings[1] = new Cell("MM");
		cellStrings[2] = new Cell("SS");

		cellSplitColon = new Rect[2];
		for (int i = 0; i < cellSplitColon.length; i++) {
			cellSplitColon[i] = new Rect();
		}
		
		// Each ':'-separated token is compared case-insensitively with HH, MM and SS. For example
		// "hh:mm" shows hours and minutes and hides seconds, and tokens that match nothing are
		// ignored. An empty or missing pattern shows all three cells.
		if (!StringUtils.isEmpty(mPattern)) {
			String[] splits = mPattern.split(":");

			for (int i = 0; i < splits.length; i++) {
				String string = splits[i];

				for (int j = 0; j < cellStrings.length; j++) {

					if (cellStrings[j].cellType.toLowerCase(Locale.CHINA).equals(
							string.toLowerCase(Locale.CHINA))) {
						cellStrings[j].cellVisibile = true;
					}

				}

			}
		}else{
			for (int i = 0; i < cellStrings.length; i++) {
				cellStrings[i].cellVisibile = true;
			}
		}
	}
	
	/**
	 * Replaces the count and rebuilds the cell strings without redrawing or scheduling a tick; the
	 * long is narrowed to int.
	 */
	public void resetTime(long time){
		totalSeconds = (int) time;
		refreshTime(totalSeconds);
	}
	
	/**
	 * INTERVAL_TICK is static, so this changes the tick delay for every ClockView, starting with
	 * the next tick that is scheduled.
	 */
	public void setInterval(long interval){
		INTERVAL_TICK = interval;
	}
	

	/**
	 * 设置文本显示大小，以至于在合适的大小下，能够完全显示
	 */
	private void caculateTextSize(float textSize, Paint paint,
			float cellContentWidth) {

		// With no room for text, the paint keeps its current size.
		if (cellContentWidth <= 0)
			return;
		// Starting from textSize in sp, shrinks by 0.3 sp per pass until one '8' is shorter than
		// the content width and "88" is narrower than the content width divided by (1 - 2 ×
		// padding). With cellwidth 186 the content width is 93, so the '8' must be under 93 px
		// tall and "88" under 186 px wide.
		while (true) {
			paint.setTextSize((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, textSize, getResources()
							.getDisplayMetrics()));

			Rect bounds = new Rect();
			paint.getTextBounds("88", 0, 1, bounds);
			float textHeight = bounds.height();

			float textWidth = paint.measureText("8") * 2;

			if (textHeight < cellContentWidth
					&& textWidth < cellContentWidth / (1f - mCellPaddingSacle * 2)) {
				LevelLog.debugObject(this, "the final text size is" + textSize + "sp");
				break;
			}
			textSize -= 0.3f;

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int realHeight = Math.max(mDrawableBgClockCell.getIntrinsicHeight(),
				height);
		
		// Reserves room for two colons plus 5 dp each. Example: width 600 px, colon 10 px and 5 dp
		// = 10 px give 600 - 2 × 20 = 560. Then cellwidth = min(560 / 3, 200 px height) = 186, and
		// the measured size is 186 × 1.2 × 3 = 669 by 186.
		int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - 2* (int)(mPaint.measureText(":") + StringUtils.dip2px(getContext(), 5));
		
		cellwidth = (int) Math.min(availableWidth / 3f,
				realHeight);

		// Only visible cells add width; each takes its cell plus a colon share of
		// mColonWidthScale.
		int visibilityCount = 0;
		for (int i = 0; i < cellStrings.length; i++) {

			if (cellStrings[i].cellVisibile) {

				visibilityCount++;
			}

		}

		setMeasuredDimension(
				(int) (cellwidth * (1 + mColonWidthScale) * visibilityCount),
				cellwidth);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Vertical offset that centers the square cells within the laid-out height.
		int space = (int) (bottom - top - cellwidth) / 2;

		int colonWidth = (int) mPaint.measureText(":");

		float cellContentWidth = (cellwidth - mCellPaddingSacle * 2
				* cellwidth);
		// The text size is fitted here, once onMeasure has set cellwidth, starting from 40 sp.
		caculateTextSize(40, mPaint, cellContentWidth);

		cellRects[0].set(0, space, cellwidth,
				(int) (cellwidth + space));

		cellRects[1].set(cellRects[0]);

		// Minutes take the first slot when hours are hidden; seconds always sit one cell to the
		// right of the minutes slot.
		if (cellStrings[0].cellVisibile)
			cellRects[1].offset((int) cellRects[0].width(), 0);

		cellRects[2].set(cellRects[1]);
		cellRects[2].offset((int) cellRects[0].width(), 0);


		// colon
		int colonLeft = (int) (cellRects[0].right + (colonWidth - mPaint
				.measureText(":")) / 2.0f);
		int colonTop = (int) ((bottom - space - (1f * mDrawableColon
				.getIntrinsicHeight())) / 2.0f + space);
		int colonRight = colonLeft + (int) colonWidth;
		int colonBottom = colonTop + mDrawableColon.getIntrinsicHeight();

		cellSplitColon[0].set(colonLeft, colonTop, colonRight, colonBottom);

		cellSplitColon[1].set(colonLeft, colonTop, colonRight, colonBottom);
		// The second colon moves right by one colon and one cell only when hours are shown,
		// matching the shift of the minutes cell.
		if (cellStrings[0].cellVisibile)
			cellSplitColon[1].offset(colonWidth + cellRects[0].width(), 0);

	}

	int totalSeconds;

	final void refreshTime(int totalSeconds) {

		// Hours wrap at a day, and each field is zero-padded to two digits. 3725 gives "01", "02",
		// "05", and 90000 gives hours 1.
		int hours = (int) (totalSeconds % (24 * 60 * 60)) / (60 * 60);
		int minutes = (int) (totalSeconds % (60 * 60)) / 60;
		int seconds = totalSeconds % 60;

		cellStrings[0].cellName = "" + hours;
		cellStrings[1].cellName = "" + minutes;
		cellStrings[2].cellName = "" + seconds;

		for (int i = 0; i < cellStrings.length; i++) {

			if (cellStrings[i].cellName.length() < 2)
				cellStrings[i].cellName = "0" + cellStrings[i].cellName;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Skips all drawing in layout previews.
		if(isInEditMode()){
			return;
		}
		//draws background
		if(isShowBackground){
			// The first two backgrounds are drawn whatever their visibility; the third is drawn
			// only when seconds are visible.
			mDrawableBgClockCell.setBounds(cellRects[0]);
			mDrawableBgClockCell.draw(canvas);

			mDrawableBgClockCell.setBounds(cellRects[1]);
			mDrawableBgClockCell.draw(canvas);

			if (cellStrings[2].cellVisibile) {
				mDrawableBgClockCell.setBounds(cellRects[2]);
				mDrawableBgClockCell.draw(canvas);
			}
		}

		// draw time string
		float textBaseY = cellRects[0].bottom - mCellPaddingSacle * cellwidth;

		// All digits share one baseline, a quarter cell above the cell bottom. Each string is
		// centered horizontally in its own cell and drawn only if visible.
		for (int i = 0; i < cellRects.length; i++) {
			
			// cellName stays null until refreshTime first runs, so no digits are drawn before a
			// time is set.
			if (cellStrings[i].cellName == null)
				continue;
			float x = cellRects[i].left
					+ (cellRects[i].width() - mPaint
							.measureText(cellStrings[i].cellName)) / 2.0f;

			if (cellStrings[i].cellVisibile)
				canvas.drawText(cellStrings[i].cellName, x, textBaseY, mPaint);
		}

		float colorX = 0;

		// draw colon between hours and minutes
		boolean isCanShowColon = cellStrings[0].cellVisibile
				&& cellStrings[1].cellVisibile;
		colorX = mPaint.measureText(":");
		// A colon is drawn only between two visible neighbours, as text that ends at the center of
		// its rectangle.
		if (isCanShowColon) {
			mDrawableColon.setBounds(cellSplitColon[0]);
			colorX = mPaint.measureText(":");
			canvas.drawText(":", cellSplitColon[0].centerX() - colorX,
					textBaseY, mPaint);
		}

		// draw colon between minutes and seconds

		isCanShowColon = cellStrings[1].cellVisibile
				&& cellStrings[2].cellVisibile;
		if (isCanShowColon) {
			mDrawableColon.setBounds(cellSplitColon[1]);
			colorX = mPaint.measureText(":");
			canvas.drawText(":", cellSplitColon[1].centerX() - colorX,
					textBaseY, mPaint);
		}

	}
	
	/**
	 * Shared by all instances; INTERVAL_DEFAULT holds the same 1000 ms value.
	 */
	public static long INTERVAL_TICK = 1000;
	
	public static final int INTERVAL_DEFAULT = 1000;
	
	/**
	 * Bound to the looper of the thread that constructs the view.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == EVENT_TICK) {
				// The count drops before it is checked, so the listener fires one interval after
				// the display shows 00. startTicking(2) shows 02, then 01 after one interval and
				// 00 after two. onTimeUp fires after three, and no further ticks are scheduled.
				totalSeconds--;

				if (totalSeconds < 0) {
					totalSeconds = 0;
					if (listener != null) {
						listener.onTimeUp();
					}
				} else {

					refreshTime(totalSeconds);

					invalidate();

					// Removing queued ticks first merges duplicate chains, such as one started by
					// a second startTicking call, into a single tick per interval.
					handler.removeMessages(EVENT_TICK);
					sendEmptyMessageDelayed(EVENT_TICK, INTERVAL_TICK);
				}

			}
		}

	};

	public void startTicking(int totalSeconds) {
		this.totalSeconds = totalSeconds;
		refreshTime(this.totalSeconds);

		invalidate();
		// The first decrement happens one interval later; a tick already queued is not removed
		// here.
		handler.sendEmptyMessageDelayed(EVENT_TICK, INTERVAL_TICK);
	}

	/**
	 * Records whether a tick was queued when the view left the window, so onAttachedToWindow can
	 * restart the chain.
	 */
	private boolean mTickPending;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTickPending) {
			mTickPending = false;
			// Resumes with a full interval, so time spent detached is not counted.
			handler.sendEmptyMessageDelayed(EVENT_TICK, INTERVAL_TICK);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mTickPending = handler.hasMessages(EVENT_TICK);
		handler.removeMessages(EVENT_TICK);
		super.onDetachedFromWindow();
	}

	/**
	 * Per-slot state: cellType is the pattern token, cellName is the two-digit text set by
	 * refreshTime, and cellVisibile is set from the pattern.
	 */
	static class Cell {
		public String cellType;
		public String cellName;
		public boolean cellVisibile;

		public Cell(String cellType) {

			this.cellType = cellType;
		}
	}

	private Cell[] cellStrings;
	OnTimeUpListener listener;

	public OnTimeUpListener getListener() {
		return listener;
	}

	public void setListener(OnTimeUpListener listener) {
		this.listener = listener;
	}

	public static interface OnTimeUpListener {
		void onTimeUp();
	}



}
