/*
 * Draws a cinema seat grid onto a host View's Canvas, keeps a fading thumbnail overview of it, and
 * turns taps into seat selections. setData supplies a grid of state codes (0 sold, 1 available, 3
 * selected) and a parallel SeatInfo grid, which must be at least as large. setSpSeatBg and
 * setRowNames add per-row highlight ranges and labels. offset and offsetTo move mScrollRect, the
 * shared horizontal and vertical shift that onDraw and performSeatClick both read. update must run
 * after the data, view size and mScaleFactor are set, because it sizes the thumbnail bitmap from
 * all three.
 */
package com.netease.movie.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.Scroller;

import com.common.util.Tools;
import com.netease.movie.R;
import unnamed.SelectSeatListener;

public class SeatPanel {
	public static final int MAX_COUNT=5;
	public static final float THUMBNAIL_FACTOR = 2f;
	public static final int TYPE_UNSELECT = 0;
	public static final int TYPE_AVAILABEL = 1;
	public static final int TYPE_NONE = -1;
	public static final int TYPE_SELECT = 3;
	public static final int TYPE_ZL = 4;
	
	Canvas mThumbnailCanvas;
	
	private SeatInfoVo.SeatInfo[][] mSeatCache;//二维的座位cache，含有数排数列的值
	private int titleWidth;//座位表左侧，排名显示的宽度
	private RectF mRectSpSeatBg = new RectF();
	private Rect mScrollRect = new Rect();//图的移动距离，在数值上是负值，相对与screen的左上角的坐标
	public float mScaleFactor = 1;//图的放大系数
	public PointF mScaleTarget = new PointF();
	public PointF mScaleCenter = new PointF();
	private int[][] data;
	private Context mContext;
	private Scroller scroller;
	private int[][] bg;
	private int mBottomMargin;
	private int mRightMargin;
	private int mTargetWidth;
	private int mTargetHeight;
	public int seatLeft;
	public int seatTop;
	private int marginWidth;
	private int marginHeight;
	private Bitmap mBitmapSold;
	private Bitmap mBitmapAvailable;
	private Bitmap mBitmapLove;
	private Bitmap mBitmapLoveSelected;
	private Bitmap mBitmapSelected;
	private Bitmap mBitmapScreenMiddle;
	private DrawableObject mDrawObjScreenMiddle;
	private DrawableObject mDrawObjSold;
	private DrawableObject mDrawObjAvailable;
	private DrawableObject mDrawObjLove;
	private DrawableObject mDrawObjLoveSelected;
	private DrawableObject mDrawObjSelected;
	private int mScreenObjHeight;
	private DrawableObject[] identityDrawable;//座位图片的数组
	private Paint mSeatNamePaint;
	private Paint mPaint;
	private Paint mPaintForThumbnal;
	private Rect mDrawAreaRect;
	private String[] title;
	private int textHeight;
	private int textTopMargin;
	private SelectSeatListener seatGetter;
	/**
	 * How long, in milliseconds after the last offset or offsetTo, the thumbnail stays fully
	 * opaque before it starts to fade.
	 */
	private static long HOLD_DURATION = 700L;
	private long mLastHoldTime;
	private float viewWidth;
	private float viewHeight;
	int thumbAlpha = 0;
	private boolean isThumbNailShown = true;
	private Rect rect = new Rect();
	private Bitmap mBitmap;
	SeatPanelSelectListener listener;
	
	
	public static interface SeatPanelCompleteListener {
		void onPanelComplete();
	}
	
	public static interface SeatPanelSelectListener {
		void onSeatSelected(int rowIndex, int columnIndex,boolean isSelect);
		void onExceedMaxCount(int maxCount);
	}
	
	/**
	 * Decodes all the seat and screen bitmaps once, and fixes text metrics and the grid origin, so
	 * later draws only compute positions.
	 */
	public SeatPanel(Context context) {
		this.mContext = context;
		
		scroller = new Scroller(context);
		mBottomMargin = Tools.getPixelByDip(context, 10);
		mRightMargin = Tools.getPixelByDip(context, 30);
		mTargetWidth = Tools.getPixelByDip(context, 25);
		mTargetHeight = Tools.getPixelByDip(context, 20);
		seatLeft = Tools.getPixelByDip(context, 30);
		marginWidth = Tools.getPixelByDip(context, 6);
		marginHeight = Tools.getPixelByDip(context, 8);
		mBitmapSold = BitmapFactory.decodeResource(context.getResources(), R.drawable.seat_unavailable);
		mBitmapAvailable = BitmapFactory.decodeResource(context.getResources(), R.drawable.seat_unselected);
		mBitmapLove = BitmapFactory.decodeResource(context.getResources(), R.drawable.seat_love);
		mBitmapLoveSelected = BitmapFactory.decodeResource(context.getResources(), R.drawable.seat_love_selected);
		mBitmapSelected = BitmapFactory.decodeResource(context.getResources(), R.drawable.seat_selected);
		mBitmapScreenMiddle = BitmapFactory.decodeResource(context.getResources(), R.drawable.screen_middle);

		mDrawObjScreenMiddle = new DrawableObject(mBitmapScreenMiddle);
		mDrawObjSold = new DrawableObject(mBitmapSold);
		mDrawObjAvailable = new DrawableObject(mBitmapAvailable);
		mDrawObjLove = new DrawableObject(mBitmapLove);
		mDrawObjLoveSelected = new DrawableObject(mBitmapLoveSelected);
		mDrawObjSelected = new DrawableObject(mBitmapSelected);
		
		// Cell size follows the available-seat bitmap, which replaces the dip values set above;
		// every grid formula uses this size.
		mTargetWidth = mDrawObjAvailable.getWidth();
		mTargetHeight = mDrawObjAvailable.getHeight();
		
		mScreenObjHeight = mDrawObjScreenMiddle.getHeight();
		
		identityDrawable = new DrawableObject[4];
		identityDrawable[0] = mDrawObjAvailable;
		identityDrawable[1] = mDrawObjSelected;
		identityDrawable[2] = mDrawObjSold;
		identityDrawable[3] = mDrawObjLove;
		
		mSeatNamePaint = new Paint();
		mSeatNamePaint.setAntiAlias(true);
		mSeatNamePaint.setTextSize(Tools.getPixelByDip(context, 8));
		mSeatNamePaint.setColor(Color.WHITE);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(Tools.getPixelByDip(mContext, 15));
		mPaint.setColor(Color.GRAY);
		
		mPaintForThumbnal = new Paint();
		mPaintForThumbnal.setAntiAlias(true);
		mPaintForThumbnal.setColor(Color.RED);
		
		mDrawAreaRect = new Rect();
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Full line height plus 2px. A row taller than this gets textTopMargin to centre its
		// label; otherwise the margin stays 0.
		textHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2);
		if (mTargetHeight > textHeight) {
			textTopMargin = (mTargetHeight - textHeight) / 2;
			
		}
		// Leaves space above the first row for the centre label, which onDraw draws 10px above
		// seatTop.
		seatTop = Tools.getPixelByDip(context, 15) + mDrawObjSold.getHeight();
	}
	
	
	public void setThumbnailVisiable(boolean visiable){
		this.isThumbNailShown = visiable;
	}
	
	public boolean isThumbnailVisiable(){
		return isThumbNailShown;
	}

	public void setData(int[][] data, SeatInfoVo.SeatInfo[][] mSeatCache) {
		this.data = data;
		this.mSeatCache = mSeatCache;
	}
	
	public void setSpSeatBg(int[][] data) {
		this.bg = data;
	}

	/**
	 * Builds a new thumbnail bitmap at half the view width and half the smaller of the view height
	 * and the scaled content height. Its canvas is scaled by mScaleFactor/2, so content drawn in
	 * layout coordinates comes out at half its on-screen size. For example, with a 1080px-wide
	 * view and scale 1, the bitmap is 540px wide and the scale is 0.5. If either size is 0, the
	 * previous bitmap is kept.
	 */
	public void update() {
		
		int width = (int)(viewWidth/2);
		int height = (int)(Math.min(viewHeight, getMeasureHeight()*mScaleFactor)/2);
		if(width >0 && height >0){
			mBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_4444);
			mThumbnailCanvas = new Canvas(mBitmap);// 绑定一个空的bitmap对象
			mThumbnailCanvas.scale(mScaleFactor/THUMBNAIL_FACTOR, mScaleFactor/THUMBNAIL_FACTOR);
		}
	}

	public void setRowNames(String[] names) {
		this.title = names;
	}

	// 0表示已售，1表示可选，3表示已选中
	public void onDraw(Canvas canvas,final float scrollY ,View mHost) {
		// A missing or empty grid draws nothing, and that includes the thumbnail.
		if(data == null || data.length == 0 || data[0].length == 0){
			return;
		}
		
		// Scaling first lets every later coordinate stay in unscaled layout units; save lets the
		// clip and translate below be undone before the thumbnail is drawn.
		canvas.scale(mScaleFactor, mScaleFactor);
		canvas.save();

		int length = (title != null ? title.length : 0);
		// With no titles this stays at Integer.MIN_VALUE, so titleWidth becomes hugely negative
		// and the clip does not cut off the left side.
		int maxTextWidth = Integer.MIN_VALUE;
		mPaint.setColor(Color.GRAY);
		for (int i = 0; i < length; i++) {
			canvas.drawText(title[i], 3, seatTop + (mTargetHeight + marginHeight) * i + textHeight + textTopMargin, mPaint);
			int w = (int) mPaint.measureText(title[i]);
			if (w > maxTextWidth) {
				maxTextWidth = w;
			}
		}
		
		titleWidth = maxTextWidth + 3 + 3;
		mDrawAreaRect.set(titleWidth, 0, 14400, 20480);
		// Seats that scroll left are hidden behind the row-name column, because the clip starts at
		// titleWidth and the names were drawn before the translate.
		canvas.clipRect(mDrawAreaRect);
		
		// mScrollRect is in screen pixels, so it is divided by the scale that is already applied
		// to the canvas.
		canvas.translate(mScrollRect.left/mScaleFactor, mScrollRect.top/mScaleFactor);

		int seatCount = (data != null && data[0]!= null && data[0].length > 0 ? data[0].length : 0);
		// The grid is n cells wide minus one trailing gap, and its midpoint is shifted by
		// seatLeft. For example, with a cell of 40, a gap of 10, seatLeft of 30 and 10 seats:
		// 10*50-10=490, halved to 245, plus 30 gives 275.
		int pxMiddle = (mTargetWidth + marginWidth) * (seatCount) - marginWidth;
		pxMiddle /= 2;
		pxMiddle += seatLeft;
		
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);      
		p.setStyle(Paint.Style.STROKE);  
		p.setColor(Color.GRAY);  
		p.setStrokeWidth(1);
		Path path = new Path();  
		// With an odd count the midpoint lands on the centre seat, so the dashed line moves half a
		// cell left into the gap before it. For example, with 3 seats the midpoint is 100, inside
		// the seat at 80–120, and the line goes to 75, inside the gap at 70–80.
		if (seatCount % 2 ==0){
			path.moveTo(pxMiddle, seatTop);
			path.lineTo(pxMiddle, seatTop + data.length * (mDrawObjAvailable.getHeight() + marginHeight));
		}
		else{
			path.moveTo(pxMiddle - (mTargetWidth + marginWidth) / 2, seatTop);
			path.lineTo(pxMiddle - (mTargetWidth + marginWidth) / 2, seatTop + data.length * (mDrawObjAvailable.getHeight() + marginHeight));
		}
		PathEffect effects = new DashPathEffect(new float[]{4,4},1);
		p.setPathEffect(effects); 
		canvas.drawPath(path, p);  
		
		String zhengzhongStr = "银幕正中";
		int widthZhengZhong = (int) mPaint.measureText(zhengzhongStr);
		canvas.drawText(zhengzhongStr, (pxMiddle - widthZhengZhong / 2), seatTop - 10, mPaint);
		
		for (int i = 0; i < data.length; i++) {
			mPaint.setColor(0xffB7E8C0);
			// bg needs an entry for every row. A {first, end} pair gives an inclusive column
			// range, -1 in either slot skips the row, and the rounded rectangle extends half a gap
			// beyond both end seats.
			if (bg != null) {
				int[] sp = bg[i];
				if (sp != null && sp.length == 2) {
					int first = sp[0];
					int end = sp[1];
					if (first != -1 && end != -1) {

						int top = (seatTop + (mDrawObjAvailable.getHeight() + marginHeight) * i) - marginHeight / 2;
						int bottom = top + mDrawObjAvailable.getHeight() + marginHeight;

						int left = seatLeft + (mDrawObjAvailable.getWidth() + marginWidth) * first - marginWidth / 2;
						int right = seatLeft + (mDrawObjAvailable.getWidth() + marginWidth) * end + mDrawObjAvailable.getWidth() + marginWidth / 2;

						mRectSpSeatBg.set(left, top, right, bottom);
						float r = Tools.getPixelByDip(mContext, 5);
						canvas.drawRoundRect(mRectSpSeatBg, r, r, mPaint);
					}
				}
			}
			mPaint.setColor(Color.BLACK);
			for (int j = 0; j < data[0].length; j++) {
				findAndDraw(canvas, i, j);
			}
		}
		canvas.restore();
		
		if(isThumbNailShown){
			boolean needRedraw = false;
			// The thumbnail stays opaque while the user is scrolling. On the first frame after the
			// hold ends, the scroller runs x from 100 to 0 over 1000ms. Later frames map currX to
			// alpha as 254*currX/100, so currX 50 gives 127, and they keep invalidating until
			// alpha falls to 1 or below.
			if (System.currentTimeMillis() - mLastHoldTime < HOLD_DURATION) {
				needRedraw = true;
				thumbAlpha = 255;
			} else if (thumbAlpha == 255) {
				scroller.abortAnimation();
				scroller.startScroll(100, 0, -100, 0, 1000);
				thumbAlpha = 244;
				needRedraw = true;
			} else {
				scroller.computeScrollOffset();
				float s = ((float) scroller.getCurrX()) / 100;
				thumbAlpha = (int) (254 * s);
				thumbAlpha = Math.max(0, Math.min(254, thumbAlpha));
				if (thumbAlpha > 1) {
					needRedraw = true;
				}
			}
			
			if(mBitmap != null && thumbAlpha > 1 && mThumbnailCanvas != null){
				mPaintForThumbnal.setAlpha(thumbAlpha);
				if(mScaleFactor != 0){
					// Undoes the canvas scale so the bitmap is placed in screen pixels.
					canvas.scale(1/mScaleFactor, 1/mScaleFactor);
				}
				mThumbnailCanvas.drawARGB(255, 134, 134, 134);
				drawThumbnail();
				// The red rectangle marks the visible part of the map in thumbnail space. Its
				// right and bottom edges are clamped one stroke width inside the measured content,
				// so the lines stay inside the bitmap.
				float left = (10 - mScrollRect.left)/mScaleFactor;
				float top = scrollY/mScaleFactor;
				float right =  left + viewWidth/mScaleFactor;
				float bottom = top + viewHeight/mScaleFactor;
				int srokeWidth = Tools.getPixelByDip(mContext, 5);
				right = Math.min(right, getMeasureWidth() - srokeWidth);
				bottom = Math.min(bottom, getMeasureHeight() - srokeWidth);
				mPaintForThumbnal.setStrokeWidth(srokeWidth);
				mThumbnailCanvas.drawLine(left, top, right, top, mPaintForThumbnal);
				mThumbnailCanvas.drawLine(right, top, right, bottom, mPaintForThumbnal);
				mThumbnailCanvas.drawLine(right, bottom, left, bottom, mPaintForThumbnal);
				mThumbnailCanvas.drawLine(left, bottom, left, top, mPaintForThumbnal);
				// The thumbnail is pinned to the right edge, and its y is scrollY, so it stays at
				// the top of the visible area while the host scrolls.
				float thumbnailLeft = (viewWidth - mBitmap.getWidth());
				canvas.drawBitmap(mBitmap, thumbnailLeft, scrollY, mPaintForThumbnal);
			}
			
			if(needRedraw){
				mHost.invalidate();
			}
		}
	}
	
	private void drawThumbnail(){
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[0].length; j++) {
				findAndDrawThumb(mThumbnailCanvas, i, j);
			}
		}
	}
	
	/**
	 * Uses the same cell formula as findAndDraw; only the thumbnail canvas scale makes the result
	 * smaller. Codes outside 0–3, such as -1, leave the cell empty.
	 */
	private void findAndDrawThumb(Canvas canvas, int i, int j) {
		if(data[i][j] >= 0 && data[i][j] <=3){
			DrawableObject drawObject = getDrawObject(i, j);
			if (drawObject != null) {
				int left = seatLeft + (mTargetWidth + marginWidth) * (j);
				int right = left + drawObject.getWidth();
				int top = seatTop + (mTargetHeight + marginHeight) * (i);
				int bottom = top + drawObject.getHeight();

				drawObject.setBounds(left, top, right, bottom);
				drawObject.onDraw(canvas);
			}
		}
	}
	
	
	public void setBounds(Rect r){
		mScrollRect.set(r);
	}
	
	/**
	 * Both offset methods stop any fade in progress and restart the hold, so the thumbnail
	 * reappears at full alpha while scrolling. offsetTo ignores y and keeps the current top.
	 */
	public void offset(int dx, int dy){
		scroller.abortAnimation();
		mScrollRect.offset(dx, dy);
		mLastHoldTime = System.currentTimeMillis();
	}
	
	public void offsetTo(int x, int y){
		scroller.abortAnimation();
		mScrollRect.offsetTo(x, mScrollRect.top);
		mLastHoldTime = System.currentTimeMillis();
	}
	
	/**
	 * Returns the live rectangle, not a copy, so changing it moves the map.
	 */
	public Rect getBounds(){
		return mScrollRect;
	}
	
	/**
	 * A cell with no SeatInfo always shows the sold image. A code of 2, or any code other than 1
	 * or 3, also falls through to the sold image. Love seats use their own images for available
	 * and selected.
	 */
	private DrawableObject getDrawObject(int i, int j) {
		DrawableObject drawObject = mDrawObjSold;
		if(mSeatCache == null || mSeatCache[i][j] == null){
			return drawObject;
		}
		SeatInfoVo.SeatInfo info = mSeatCache[i][j];
		//found the right back of love seat, case for not draw
		if(mSeatCache[i][j].getLoveSeatIndex() == 2){
			return null;
		}
		if (data[i][j] == 0) {
			drawObject = mDrawObjSold;
		} else if (data[i][j] == 1) {
			if (info.isLove()) {
				drawObject = mDrawObjLove;
			} else {
				drawObject = mDrawObjAvailable;
			}
		} else if (data[i][j] == 3) {
			if (info.isLove()) {
				drawObject = mDrawObjLoveSelected;
			} else {
				drawObject = mDrawObjSelected;
			}
		}
		return drawObject;
	}

	private void findAndDraw(Canvas canvas, int i, int j) {
		if(data[i][j] >= 0 && data[i][j] <=3){
			DrawableObject drawObject = getDrawObject(i, j);
			int left = seatLeft + (mTargetWidth + marginWidth) * (j);
			int top = seatTop + (mTargetHeight + marginHeight) * (i);

			if (drawObject != null) {
				int right = left + drawObject.getWidth();
				int bottom = top + drawObject.getHeight();
				drawObject.setBounds(left, top, right, bottom);
				drawObject.onDraw(canvas);
			}
			if(this.seatGetter != null) {
				
				if(data[i][j] == 3) {
					// The names are drawn as two lines, centred horizontally in the cell, with
					// spacing measured from one CJK glyph. For example, with a cell height of 40
					// and a glyph height of 8, margin is 6 and the baselines fall at top+14 and
					// top+22. They are drawn even when the cell has no image.
					String[]names = seatGetter.getSeatName(i,j);//第一个是行名，第二个是列名
					if(names != null && names.length == 2 ) {
						String rowName = names[0];
						String columnName = names[1];
						if(rowName != null && columnName != null) {
							float rowNameWidth = mSeatNamePaint.measureText(rowName);
							float columnNameWidth = mSeatNamePaint.measureText(columnName);
							float rowNameX = left + (mTargetWidth - rowNameWidth)/2;
							float columnNameX = left + (mTargetWidth - columnNameWidth)/2;
							mSeatNamePaint.getTextBounds("排", 0, 1, rect);
							float height = rect.height();
							
							float margin = (mTargetHeight - 2*height)/4;
							canvas.drawText(rowName, rowNameX, top + margin + height, mSeatNamePaint);
							canvas.drawText(columnName, columnNameX, top + margin + 2*height, mSeatNamePaint);
						}
					}
				}
			}
		}
	}

	/**
	 * Screen bitmap height, plus every row with its gap, plus the bottom margin and seatTop; 0
	 * until data is set.
	 */
	public int getMeasureHeight() {
		if(data == null || data.length == 0 || mDrawObjSold == null) {
			return 0;
		}
		return mScreenObjHeight + data.length * (mDrawObjSold.getHeight() + marginHeight) + mBottomMargin + seatTop;
	}

	public int getMeasureWidth() {
		if(data == null || data.length == 0 || mDrawObjSold == null) {
			return 0;
		}
		return seatLeft + data[0].length * (mDrawObjSold.getWidth() + marginWidth) + mRightMargin;
	}
	
	/**
	 * Converts view pixels to layout units by removing the scale, the horizontal and vertical
	 * shift, and seatLeft or seatTop. The int cast truncates toward zero, so a tap up to one
	 * cell left of or above the grid still gives index 0, and a tap in a gap counts as the seat
	 * before it.
	 */
	public boolean performSeatClick(float x, float y) {//点击座位
		int relatX = (int) (x/mScaleFactor - mScrollRect.left/mScaleFactor - seatLeft);
		int relatY = (int) (y/mScaleFactor - mScrollRect.top/mScaleFactor - seatTop);
		
		float column = ((float) relatX) / (mTargetWidth + marginWidth);
		int columnIndex = (int) column;
		
		float line = ((float) relatY) / (mTargetHeight + marginHeight);
		int lineIndex = (int) line;
		
		boolean result = false;
		
		if(data == null || data.length <= 0) {
			return result;
		}
		if(data[0] == null || data[0].length <= 0) {
			return result;
		}
		
		// The panel never changes data itself; the listener has to update it. Only selecting an
		// available seat returns true, and a deselect returns false.
		if(lineIndex >=0 && lineIndex < data.length && columnIndex >= 0 && columnIndex < data[0].length) {
			
			if(data[lineIndex][columnIndex] == 1) {//选择座位
				
				if(listener != null) {
					listener.onSeatSelected(lineIndex, columnIndex,true);
				}
				result = true;
			}else if(data[lineIndex][columnIndex] == 3) {//取消已选择的座位
				if(listener != null) {
					listener.onSeatSelected(lineIndex, columnIndex,false);
				}
			}
		}
		
		return result;
	}

	public SeatPanelSelectListener getListener() {
		return listener;
	}

	public void setListener(SeatPanelSelectListener listener) {
		this.listener = listener;
	}

	public void setViewWidth(float width) {
		viewWidth = width;
		
	}


	public void setViewHeight(float height) {
		viewHeight = height;
	}
	public void setSeatNameGetter(SelectSeatListener getter) {
		this.seatGetter = getter;
	}
	
}
