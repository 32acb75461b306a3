/*
 * Draws a five-unit rating bar from one bitmap and lets the user set it by touch. Five copies are
 * drawn first in a dimmed form, either through a saturation-0 paint or from a separate back
 * bitmap. Full-color copies are then drawn over them, clipped to the fraction of the width held in
 * progress (0 to 1). Touch moves map the x position into progress and redraw the bar, and the
 * listener is told the value only when the gesture ends. onMeasure sizes the view to fit the five
 * units plus padding.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScoreView extends View implements View.OnTouchListener {
	private static final int UNIT_NUM = 5;
	Bitmap image = null;
	Bitmap backImage = null;
	Paint paint = new Paint();
	Paint grayPaint = new Paint();
	float progress = 0.0f;
	int space = 10;
	OnScoreChangedListener listener = null;
	private boolean isTouchable = false;
	private Rect lightArea = new Rect();
	public interface OnScoreChangedListener {
		void onScoreChangedListener(View owner, float score);
	}

	public ScoreView(Context context) {
		super(context);
		ColorMatrix colorMatrix = new ColorMatrix();
		// A saturation of 0 turns grayPaint into a grayscale filter; it is used only when no back
		// image has been set.
		colorMatrix.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(colorMatrix);
		grayPaint.setColorFilter(f);
		// Turns drawing back on so onDraw runs for this view.
		setWillNotDraw(false);
	}

	public ScoreView(Context context, AttributeSet attrs) {
		super(context,attrs);
		if (attrs != null) {
			// Reads the android:src drawable id from the XML attributes; 0 means the attribute is
			// absent and image stays null.
			int id = attrs.getAttributeResourceValue(
					"http://schemas.android.com/apk/res/android", "src", 0);
			if (0 != id) {
				image = ((BitmapDrawable) context.getResources().getDrawable(id)).getBitmap();
			}
		}

		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(colorMatrix);
		grayPaint.setColorFilter(f);

		// Only this constructor registers the touch listener; the Context-only constructor leaves
		// touch unhandled.
		setOnTouchListener(this);
		setWillNotDraw(false);
	}

	/**
	 * 根据触摸位置计算评分进度，抬起或取消时通知监听器
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false while isTouchable is false leaves the event unconsumed for other
		// handlers.
		if (!isTouchable) {
			return false;
		}
		int downX = (int) event.getX();

		if (null != image) {
			progress = downX - getPaddingLeft();
			// The divisor is five unit widths with four gaps between them. With a 40 px image and
			// space 10 it is 50*5-10 = 240, so a touch 120 px right of the left padding gives 0.5.
			progress /= ((image.getWidth() + space) * UNIT_NUM - space);
			progress = Math.min(1.0f, progress);
			progress = Math.max(0.0f, progress);
			// Moves only update the bar; the listener hears the score once the finger lifts or the
			// gesture is cancelled.
			if (event.getAction() == MotionEvent.ACTION_CANCEL
					|| event.getAction() == MotionEvent.ACTION_UP) {
				if (null != listener) {
					listener.onScoreChangedListener(this, progress);
				}
			}
			this.invalidate();
			return true;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		int height = getPaddingTop() + getPaddingBottom();
		if (null != image) {
			// Each unit takes its image width plus one space. A 40 px image with space 10 needs
			// 250 px plus padding, and onDraw's space/2 shift centres the units in that width.
			width += UNIT_NUM * (image.getWidth() + space);
			height += image.getHeight();
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < UNIT_NUM; ++i) {
			if (null == backImage) {
				canvas.drawBitmap(image, getPaddingLeft()
						+ (space + image.getWidth()) * i + space / 2,
						getPaddingTop(), grayPaint);
			} else {
				canvas.drawBitmap(backImage, getPaddingLeft()
						+ (space + backImage.getWidth()) * i + space / 2,
						getPaddingTop(), paint);
			}
		}
		if (progress <= 0) {
			return;
		}
		canvas.save();
		// The clip's right edge is paddingLeft plus progress times the padded content width. Only
		// the part of the full-color row left of that edge shows over the dimmed row.
		lightArea.set(0, 0, (int) (getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight())
				* progress), getHeight());
		canvas.clipRect(lightArea);
		for (int i = 0; i < UNIT_NUM; ++i) {
			canvas.drawBitmap(image, getPaddingLeft()
					+ (space + image.getWidth()) * i + space / 2,
					getPaddingTop(), paint);
		}
		canvas.restore();
	}

	public void setOnScoreChangedListener(OnScoreChangedListener listener) {
		this.listener = listener;
	}

	public void setScore(float score) {
		// Stores the value only; nothing here calls invalidate, so the bar changes on the next
		// draw.
		this.progress = score;
	}

	private void setScoreSelf(float score) {
		this.progress = score;
	}

	public void setSpace(int space) {
		this.space = space;
	}

	public float getScore() {
		return progress;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setGrayImage(Bitmap backImage) {
		this.backImage = backImage;
	}
}
