/*
 * Draws white back, forward, refresh and exit icons into square ARGB_4444 bitmaps, hands them out
 * through getters, and lazily loads a packaged download icon. init must run before the getters
 * return anything but null. The first init fixes the size, and later calls do nothing until
 * release recycles and nulls every bitmap, after which init draws them again. Each draw method
 * paints into a field that init has just allocated, so allocation must come before drawing.
 */
package com.netease.ad.document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.netease.ad.util.AdUtil;

/**
 * 广告资源图片管理器，管理预加载的资源图片，供广告视图使用
 * 
 */
public class ImageResource {
	Bitmap iBackImg;// 后退按钮图片
	Bitmap iForwardImg;// 前进按钮图片
	Bitmap iRefreshImg;// 刷新按钮图片
	Bitmap iExitImg;// 退出按钮图片
	Bitmap iDownLoadIcon = null;// 通知栏icon

	/**
	 * 预加载资源图片
	 * 
	 * @param heigh
	 *            指定图片的大小，高和宽
	 */
	public void init(int heigh) {
		// The back bitmap is the flag for all four icons, so a later call with another size keeps
		// the old bitmaps.
		if (iBackImg == null) {
			iBackImg = Bitmap.createBitmap(heigh, heigh, Bitmap.Config.ARGB_4444);
			drawBackImg(heigh);
			iForwardImg = Bitmap.createBitmap(heigh, heigh, Bitmap.Config.ARGB_4444);
			drawForwardImg(heigh);
			iRefreshImg = Bitmap.createBitmap(heigh, heigh, Bitmap.Config.ARGB_4444);
			drawRefreshImg(heigh);
			iExitImg = Bitmap.createBitmap(heigh, heigh, Bitmap.Config.ARGB_4444);
			drawExitImg(heigh);
		}
	}

	/**
	 * 获取通知栏icon图片
	 * 
	 * @return
	 */
	public Bitmap getDownLoadIcon() {
		// Loaded from the package on the first call and cached; release clears it, so the next
		// call loads it again.
		if (iDownLoadIcon == null) {
			int heigh = AdSize.heigh;
			iDownLoadIcon = AdUtil.getPackageBitmap("down_load.png");
		}
		return iDownLoadIcon;
	}

	private void drawBackImg(int heigh) {
		Canvas canvas = new Canvas(iBackImg);
		canvas.drawColor(Color.TRANSPARENT);

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);

		Path path = new Path();
		// Arrow head: a triangle with its tip at the left middle and its base on the vertical
		// centre line; for heigh 48 the points are (0,24), (24,0) and (24,48).
		path.moveTo(0, heigh / 2);
		path.lineTo(heigh / 2, 0);
		path.lineTo(heigh / 2, heigh);
		path.lineTo(0, heigh / 2);
		path.setFillType(Path.FillType.EVEN_ODD);
		canvas.drawPath(path, paint);
		// The shaft fills the right half between the quarter heights, for example x 24..48 and y
		// 12..36 for heigh 48.
		canvas.drawRect(new Rect(heigh / 2, heigh / 4, heigh, heigh * 3 / 4),
				paint);
	}

	private void drawForwardImg(int heigh) {
		Canvas canvas = new Canvas(iForwardImg);
		canvas.drawColor(Color.TRANSPARENT);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		Path path = new Path();
		// Mirror of the back icon, with the tip at the right middle and the shaft on the left
		// half.
		path.moveTo(heigh, heigh / 2);
		path.lineTo(heigh / 2, 0);
		path.lineTo(heigh / 2, heigh);
		path.lineTo(heigh, heigh / 2);
		path.setFillType(Path.FillType.EVEN_ODD);
		canvas.drawPath(path, paint);
		canvas.drawRect(new Rect(0, heigh / 4, heigh / 2, heigh * 3 / 4), paint);
	}

	private void drawRefreshImg(int heigh) {
		Canvas canvas = new Canvas(iRefreshImg);
		canvas.drawColor(Color.TRANSPARENT);
		Paint paint = new Paint();
		int strokeWidth = heigh / 6;
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);

		int moveY = heigh * 3 / 8;
		Path path = new Path();
		// Arrow head at the top right: for heigh 48, moveY is 18 and the triangle is (48,18),
		// (48,6), (36,18).
		path.moveTo(heigh, moveY);
		path.lineTo(heigh, moveY - heigh / 4);
		path.lineTo(heigh - heigh / 4, moveY);
		path.lineTo(heigh, moveY);
		path.setFillType(Path.FillType.EVEN_ODD);
		canvas.drawPath(path, paint);

		// The oval is inset by half the stroke width so the stroke stays inside the bitmap; for
		// heigh 48 the stroke is 8 and the oval spans 4..44 on both axes.
		RectF rect = new RectF(strokeWidth / 2,
				strokeWidth / 2, heigh - strokeWidth / 2,
				heigh - strokeWidth / 2);
		// Starts 20 degrees clockwise from the right and sweeps 330, leaving a 30-degree gap on
		// the right side next to the arrow head.
		canvas.drawArc(rect, 20, 330, false, paint);
	}

	private void drawExitImg(int heigh) {
		Canvas canvas = new Canvas(iExitImg);
		canvas.drawColor(Color.TRANSPARENT);
		Paint paint = new Paint();
		int strokeWidth = heigh / 6;
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		/** 绘制门 */
		Path path = new Path();
		// Open stroked path: the door's top, right and bottom edges, with the left side left open.
		path.moveTo(heigh / 3, 0);
		path.lineTo(heigh, 0);
		path.lineTo(heigh, heigh);
		path.lineTo(heigh / 3, heigh);
		canvas.drawPath(path, paint);
		/** 绘制箭头 */
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		Path arrowPath = new Path();
		// Filled arrow whose tip touches the inner edge of the door's right stroke; for heigh 48
		// (stroke 8) the tip is (44,24) and the base runs along x 28 from y 4 to 44.
		arrowPath.moveTo(heigh - strokeWidth / 2, heigh / 2);
		arrowPath.lineTo(heigh - strokeWidth / 2 - heigh / 3, heigh / 12);
		arrowPath.lineTo(heigh - strokeWidth / 2 - heigh / 3,
				heigh * 11 / 12);
		arrowPath.lineTo(heigh - strokeWidth / 2, heigh / 2);
		arrowPath.setFillType(Path.FillType.EVEN_ODD);
		canvas.drawPath(arrowPath, paint);
		// The shaft runs from the left edge to the arrow base, between the thirds of the height: x
		// 0..28 and y 16..32 for heigh 48.
		canvas.drawRect(new Rect(0, heigh / 3, heigh - strokeWidth
				/ 2 - heigh / 3, heigh * 2 / 3), paint);
	}

	/**
	 * 当所有的广告不再显示或这这个app不再有广告资源时，调用该方法，释放图片资源
	 */
	public void release() {
		// Each bitmap is recycled and then nulled, so init sees null and redraws, and the getters
		// return null until it does.
		if (iBackImg != null) {
			iBackImg.recycle();
		}
		iBackImg = null;
		if (iForwardImg != null) {
			iForwardImg.recycle();
		}
		iForwardImg = null;
		if (iRefreshImg != null) {
			iRefreshImg.recycle();
		}
		iRefreshImg = null;
		if (iExitImg != null) {
			iExitImg.recycle();
		}
		iExitImg = null;
		if (iDownLoadIcon != null) {
			iDownLoadIcon.recycle();
		}
		iDownLoadIcon = null;

	}

	/**
	 * 获取后退按钮图片
	 * 
	 * @return
	 */
	public Bitmap getIBackImg() {
		// Null before init or after release.
		return iBackImg;
	}

	/**
	 * 获取前进按钮图片
	 * 
	 * @return
	 */
	public Bitmap getIForwardImg() {
		return iForwardImg;
	}

	/**
	 * 获取刷新按钮图片
	 * 
	 * @return
	 */
	public Bitmap getIRefreshImg() {
		return iRefreshImg;
	}

	/**
	 * 获取退出按钮图片
	 * 
	 * @return
	 */
	public Bitmap getIExitImg() {
		return iExitImg;
	}
}
