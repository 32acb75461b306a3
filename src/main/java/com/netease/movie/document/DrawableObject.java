/*
 * Draws a whole bitmap, stretched into a movable destination rectangle, on a Canvas. The
 * constructor sizes the destination to the bitmap and keeps a copy of that first rectangle, which
 * scale uses as its base size. setBounds, offset and offsetTo change the destination, and onDraw
 * draws the full bitmap into it with one Paint shared by every instance.
 */
package com.netease.movie.document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DrawableObject{
	public float SCALE = 1;
	protected Bitmap mResourceBitmap;
	protected Rect offsetToResourceRect = new Rect();
	protected Rect desRect = new Rect();
	static Paint paint = new Paint();
	private Rect dummyRect;
	int width;
	int height;
	
	/**
	 * The bitmap must not be null, because its size is read at once.
	 */
	public DrawableObject(Bitmap bitmap) {
		mResourceBitmap=bitmap;
		width=bitmap.getWidth();
		height=bitmap.getHeight();
		
		offsetToResourceRect.set(0,0,bitmap.getWidth(),bitmap.getHeight());
		setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
		if(dummyRect==null)
			dummyRect = new Rect(desRect);
	}
	/**
	 * Also resets width and height but not dummyRect, so later scaling still starts from the
	 * bitmap's own size.
	 */
	public void setBounds(final int left, final int top, final int right, final int bottom) {
		desRect.set(left, top, right, bottom);
		width=right-left;
		height=bottom-top;
	}
	public void setBounds(final Rect rect){
		desRect.set(rect);
		width=rect.right-rect.left;
		height=rect.bottom-rect.top;
	}

	public void offsetTo(final int x, final int y) {
		desRect.offsetTo(x, y);
	}

	public void offset(final int x, final int y) {
		desRect.offset(x, y);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void onDraw(final Canvas canvas) {
		if (mResourceBitmap != null)
			canvas.drawBitmap(mResourceBitmap, offsetToResourceRect, desRect, paint);
	}

	/**
	 * Both getters return the live rectangle, so edits to it move or resize what onDraw paints.
	 */
	public Rect getVisibleRect() {
		return desRect;
	}

	public Rect getBounds() {
		return desRect;
	}
	
	private float factor = 1f;
	/**
	 * Keeps the top-left corner and sets the size to the original size times factor: a 100x50
	 * bitmap at (10,10) with factor 2 ends at (210,110). Repeating the current factor, which
	 * starts at 1, does nothing.
	 */
	public void scale(float factor){
		if(desRect == null || this.factor == factor )
			return;
		this.factor = factor;
		desRect.right =(int) (dummyRect.width() * factor + desRect.left);
		desRect.bottom = (int) (dummyRect.height() * factor + desRect.top);
		width=desRect.right-desRect.left;
		height=desRect.bottom-desRect.top;
		
	}
	public Rect getDummyRect() {
		return dummyRect;
	}
}
