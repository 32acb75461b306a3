/*
 * Scrollable, zoomable seat map built on ScrollView. It hosts one ContentView whose measured size
 * is the SeatPanel's size times the shared scale factor, which gives the ScrollView its vertical
 * range. The seats themselves are painted by the SeatPanel in SeatView.onDraw. Vertical scrolling
 * is left to ScrollView, while horizontal drags shift the panel's bounds through
 * ContentView.smoothMoveBy. Pinch gestures go through ScaleListener, which writes mScaleFactor
 * into both this view and the panel. A tap on a seat while zoomed far out starts a zoom-in
 * animation. mScroller then acts only as a clock that onDraw reads to step ScaleAnimation and
 * TransAnimation.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.netease.movie.document.SeatInfoVo.SeatInfo;
import com.netease.movie.document.SeatPanel;
import com.netease.movie.document.SeatPanel.SeatPanelSelectListener;

import unnamed.SelectSeatListener;
import unnamed.StringUtils;

public class SeatView extends ScrollView{
	/**
	 * MIN_SCALE is static, so every SeatView shares it, and onMeasure overwrites it with the scale
	 * that fits the panel in the view.
	 */
	public static float MIN_SCALE=.5f;
	public static float MAX_SCALE=1.3f;
	private ScaleGestureDetector mScaleDetector;
	float mScaleFactor = 1.f;
	private float mLastX;
	private float mFirstX;
	private float mFirstY;
	Scroller mScroller;
	private int touchSlop;
	/**
	 * While true, onMeasure skips recomputing the fit scale; reSize and setScale clear it.
	 */
	private boolean isCaculated = false;
	SeatPanel mSeatPanel;
	ContentView contentView;
	ScaleAnimation mCurrentScaleAnimation;
	TransAnimation mCurrentTransAnimation;
	private SeatViewSizeListener sizeListener;
	boolean isZoom = false;
	boolean scrollMode = false;
	long lastZoomMillis;
	
	public SeatView(Context context) {
		super(context);
		init();
	}

	public SeatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SeatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		setSmoothScrollingEnabled(true);
		if (isInEditMode()) {
		} else {
			touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			mScaleDetector = new ScaleGestureDetector(getContext(),
					new ScaleListener(this));
			mScroller = new Scroller(getContext());
			mSeatPanel = new SeatPanel(getContext());
			// Starts the panel with a 15x15 grid where every flag is 1, so it has something to
			// measure before setData runs.
			int[][] seats = new int[15][15];
			for(int y = 0; y < seats.length; ++y) {
				for(int x = 0; x < seats[0].length; ++x) {
					seats[y][x] = 1;
				}
			}
			mSeatPanel.setData(seats, null);
			contentView = new ContentView(this, getContext(), mSeatPanel, this);
			contentView.requestLayout();
			addView(contentView);
			setFillViewport(true);
			requestLayout();
			invalidate();
		}
	}

	public void setSpSeatBg(int[][] flags) {
		mSeatPanel.setSpSeatBg(flags);
	}

	public void setData(int[][] flags, SeatInfo[][] datas) {
		// Moves the panel back to horizontal offset 0 so new data does not keep the old drag
		// position.
		mSeatPanel.getBounds().offsetTo(0, 0);
		mSeatPanel.setData(flags, datas);
		contentView.requestLayout();
		requestLayout();
		contentView.invalidate();
		invalidate();
	}

	public void setRowNames(String[] rowNames) {
		mSeatPanel.setRowNames(rowNames);
		requestLayout();
		contentView.requestLayout();
		invalidate();
		contentView.invalidate();
		
	}

	public void refresh() {
		invalidate();
		contentView.invalidate();
	}

	public void reSize() {
		// Forces the next onMeasure to recompute the fit scale and panel size from scratch.
		isCaculated = false;
		mSeatPanel.offsetTo(0, 0);
		requestLayout();
		contentView.requestLayout();
		invalidate();
		contentView.invalidate();
	}

	public void SelectSeat(int x, int y) {
		
	}

	public void setThumbnailVisiable(boolean visiable) {
		if(mSeatPanel != null)
			mSeatPanel.setThumbnailVisiable(visiable);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!isCaculated) {
			int w = mSeatPanel.getMeasureWidth();
			int h = mSeatPanel.getMeasureHeight();
			float dw = MeasureSpec.getSize(widthMeasureSpec);
			float dh = MeasureSpec.getSize(heightMeasureSpec);
			// When either spec size is 0, it measures contentView with the screen width and 250 dp
			// and returns early. isCaculated stays false, so the fit is tried again on a later
			// pass.
			if (dw * dh == 0) {
				DisplayMetrics dm =getContext().getResources().getDisplayMetrics();
				int screenWidth = dm.widthPixels*1/1;
				contentView.measure(screenWidth, StringUtils.dpToPx(getContext(), 250));
				return;
			}
			// The fit scale is the smaller of the two view-to-panel ratios. A 1500x600 panel in a
			// 1080x900 view gives sw 0.72 and sh 1.5, so MIN_SCALE is 0.72. A zero panel dimension
			// counts as ratio 1.
			float sw = w == 0 ? 1 : dw / w;
			float sh = h == 0 ? 1 : dh / h;
			MIN_SCALE = Math.min(sw, sh);
			mScaleFactor = mSeatPanel.mScaleFactor = MIN_SCALE;
			if(mScaleFactor != 1.0f) {
				contentView.requestLayout();
				contentView.invalidate();
				invalidate();
				requestLayout();
			}
			mSeatPanel.setViewHeight(dh);
			mSeatPanel.setViewWidth(dw);
			mSeatPanel.update();
			contentView.measure(widthMeasureSpec, heightMeasureSpec);
			isCaculated = true;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mCurrentTransAnimation != null) {
			// Applies the vertical position that onDraw last computed for a running
			// TransAnimation, and keeps invalidating until onDraw clears it.
			scrollTo(0, (int)mCurrentTransAnimation.getCurrentY());
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean postInvalidate = false;
		// mScroller serves only as a progress clock. startScroll(1,0,100,0,800) moves x from 1 to
		// 101 over 800 ms, and x/100 is the animation fraction. At x=50, a zoom from 0.4 to 1
		// gives 0.7. Once x reaches 101 it is outside (0,100], so both animations are dropped.
		if (mCurrentScaleAnimation != null || mCurrentTransAnimation != null) {
			mScroller.computeScrollOffset();
			int x = mScroller.getCurrX();
			if(x > 0 && x <= 100) {
				float scale = x / 100f;
				if (mCurrentScaleAnimation != null) {
					float value = mCurrentScaleAnimation.computeScale(scale);
					mSeatPanel.mScaleFactor = value;
					mScaleFactor = value;
					contentView.requestLayout();
				}
	
				if (mCurrentTransAnimation != null) {
					float dx = (int) mCurrentTransAnimation.computeScaleX(scale);
					float dy = (int) mCurrentTransAnimation.computeScaleY(scale);
					mSeatPanel.offsetTo((int) dx, (int) dy);
					scrollTo(0, (int) dy);
				}
				postInvalidate = true;
			} else {
				mCurrentScaleAnimation = null;
				mCurrentTransAnimation = null;
			}
		}
		if(sizeListener != null)
			sizeListener.onSizeChanged(mScaleFactor);//返回给外部的比例值
		// The panel draws at the current scroll offset; ContentView itself only sizes the
		// scrollable area.
		mSeatPanel.onDraw(canvas, getScrollY(), this);
		if (postInvalidate) {
			postInvalidate();
		}
		
	}
	
	public void setScale(float scale) {
		this.mScaleFactor = scale;
		isCaculated = false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mScaleDetector.onTouchEvent(ev);
		boolean handled =false; 
		// While a pinch is active, the event is consumed and drag mode ends, so the content does
		// not also scroll.
		if (mScaleDetector.isInProgress() && isZoom) {
			scrollMode=false;
			return true;
		}else if(ev.getEventTime()-lastZoomMillis >= 500 && ev.getPointerCount()<2){// 缩放开始后0.5秒内禁止拖动,避免跳跃的感觉
			// Only single-finger events reach this point, and only 0.5 s or more after the last
			// zoom began; any other event returns false.
			int action = ev.getAction();
			float currentX = ev.getX();
			float currentY = ev.getY();
			int disX = (int) (currentX- mFirstX);
			int disY = (int) (currentY- mFirstY);
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					scrollMode = true;
					mLastX = currentX;
					mFirstX = currentX;
					mFirstY = currentY;
					break;
				case MotionEvent.ACTION_MOVE:
					// A drag moves the panel horizontally only after it passes the system touch
					// slop from the down point. Vertical motion goes to ScrollView through super.
					if (Math.abs(disX) > touchSlop&& scrollMode) {
						float dx = currentX - mLastX;
						contentView.smoothMoveBy((int) dx, 0);
					}
					mLastX = currentX;
					
					break;
				case MotionEvent.ACTION_UP:
					scrollMode=false;
					int dif = Math.abs(disX) + Math.abs(disY);
					
					// A lift within 15 px, counting |dx|+|dy| from the down point, counts as a
					// tap. Its y is moved into content coordinates by adding the scroll offset.
					if (dif < 15) {
						performSeatClick(ev.getX(), ev.getY() + getScrollY());
					}
					break;
			}
			requestLayout();
			// If the ScrollView handler throws a RuntimeException, the trace is printed and
			// handled stays false.
			try {
				handled = super.onTouchEvent(ev);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			return handled;
		}
		return handled;
	}


	public void performSeatClick(float x, float y) {
		contentView.performSeatClick(x, y);	
	}

	public void setOnSeatSelectedListener(SeatPanelSelectListener listener) {
		contentView.setOnSeatSelectedListener(listener);
	}
	
	private static class ContentView extends View {
		Rect bounds = new Rect(0, 0, 0, 0);
		final SeatView seatView;
		private ScrollView mHost;

		public ContentView(SeatView seatView, Context context, SeatPanel seatPanel,
				ScrollView host) {
			super(context);
			this.seatView = seatView;
			this.mHost = host;
			this.mSeatPanel = seatPanel;
			screenRight=context.getResources().getDisplayMetrics().widthPixels;
			
		}
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {	
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// The size is the panel's unscaled size times the shared scale. The panel's current
			// left offset is kept, and the scaled bounds are written back so the panel knows its
			// on-screen area.
			int w = (int) (mSeatPanel.mScaleFactor * mSeatPanel.getMeasureWidth());
			int h = (int) (mSeatPanel.mScaleFactor * mSeatPanel.getMeasureHeight());
			bounds.set(0, 0, w, h);
			int offsetX = mSeatPanel.getBounds().left;
			bounds.offset(offsetX, 0);
			mSeatPanel.setBounds(bounds);
			setMeasuredDimension(w, h);
		}

		private int screenRight;
		private SeatPanel mSeatPanel;
		public void smoothMoveBy(int dx, int dy) {
			int SHADOW_MARGIN=10;
			int EDGE_WIDTH=10;
			boolean keyOK=false;
			// A left drag is allowed only while the right edge reaches screenRight-10, and it
			// stops that edge at screenRight-10. With screenRight 1080, right 1100 and dx -50, dx
			// becomes max(-30,-50) = -30. A right drag is allowed only while left is under 10, and
			// left stops at 10: left -20 with dx 50 gives 30.
			if (dx < 0) {
				if(mSeatPanel.getBounds().right >= screenRight-EDGE_WIDTH) {
					dx = Math.max(screenRight - mSeatPanel.getBounds().right - SHADOW_MARGIN, dx);	
					keyOK=true;
				}
		
			} else {
				if (mSeatPanel.getBounds().left < EDGE_WIDTH) {
						dx = Math.min(EDGE_WIDTH - mSeatPanel.getBounds().left, dx);
						keyOK=true;
				}
			}
			
			if(keyOK){
				mSeatPanel.offset(dx, dy);
				invalidate();
			}
		}

		public void performSeatClick(float x, float y) {
			if (mSeatPanel.performSeatClick(x, y)) {
				// A seat hit while the scale is below 0.5, with the thumbnail shown, starts an
				// animated zoom to 1.0. The zoom centres on the tapped point, converted here into
				// unscaled panel coordinates.
				if(mSeatPanel.mScaleFactor < .5f) {
					if(mSeatPanel.isThumbnailVisiable()) {
						int offsetX = (int) ((x - mSeatPanel.getBounds().left) / mSeatPanel.mScaleFactor);
						int offsetY =(int) (y / mSeatPanel.mScaleFactor);
	
						seatView.mCurrentScaleAnimation = new ScaleAnimation(seatView,
								mSeatPanel.mScaleFactor, 1.f);
						// The target left offset puts the tapped x at the host's centre. It is
						// clamped to at most 0, and it may not move the right edge further left
						// than screenRight minus seatLeft.
						int dx = (int) (mHost.getWidth() / 2f - offsetX);
						if (dx + mSeatPanel.getMeasureWidth() < screenRight
								- mSeatPanel.seatLeft) {
							dx = screenRight - mSeatPanel.seatLeft
									- mSeatPanel.getMeasureWidth();
						} else if (dx > 0) {
							dx = 0;
						}
						seatView.mCurrentTransAnimation = new TransAnimation(seatView,
								mSeatPanel.getBounds().left, dx, mHost.getScrollY(), offsetY
										- mHost.getHeight() / 2f);
	
						this.requestLayout();
						seatView.mScroller.abortAnimation();
						// Resets the clock that onDraw reads; the animations set just above must
						// exist before the first frame reads it.
						seatView.mScroller.startScroll(1, 0, 100, 0, 800);
					}
				}
			}
			invalidate();
		}

		public void setOnSeatSelectedListener(SeatPanelSelectListener listener) {
			mSeatPanel.setListener(listener);
		}
	}

	private static class TransAnimation {
		final SeatView seatView;
		public float startX;
		public float finalX;
		public float startY;
		public float finalY;

		public TransAnimation(SeatView seatView,float startX, float finalX, float startY,
				float finalY) {
			this.seatView = seatView;
			this.startX = startX;
			this.finalX = finalX;
			this.startY = startY;
			this.finalY = finalY;
			this.currentY = startY;
		}

		public float computeScaleX(float scale) {
			return startX + (finalX - startX) * scale;
		}

		/**
		 * Holds the last interpolated Y so computeScroll can apply it between onDraw frames.
		 */
		private float currentY = 0;

		/**
		 * Linear interpolation: a fraction of 0 gives startY and 1 gives finalY.
		 */
		public float computeScaleY(float scale) {
			currentY = startY + (finalY - startY) * scale;
			return currentY;
		}

		public float getCurrentY() {
			return currentY;
		}
	}

	private static class ScaleAnimation {
		final SeatView seatView;
		private float startScale;
		private float finalScale;

		public ScaleAnimation(SeatView seatView,float startScale, float finalScale) {
			this.seatView = seatView;
			this.startScale = startScale;
			this.finalScale = finalScale;
		}

		public float computeScale(float scale) {
			return startScale + (finalScale - startScale) * scale;
		}
	}

	private static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		float scale = 1.f;
		final SeatView seatView;

		ScaleListener(SeatView seatView) {
			this.seatView = seatView;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			this.seatView.isZoom = true;
			float oldScale = this.seatView.mScaleFactor;
			// Adds the change in the detector's factor since the value captured in onScaleBegin,
			// then clamps the result to [MIN_SCALE, MAX_SCALE].
			float diffScale = detector.getScaleFactor() - scale;
			this.seatView.mScaleFactor += diffScale;
			this.seatView.mScaleFactor = Math.max(MIN_SCALE,
				Math.min(this.seatView.mScaleFactor, MAX_SCALE));
			float dia = this.seatView.mScaleFactor - oldScale;
			this.seatView.mSeatPanel.mScaleFactor = this.seatView.mScaleFactor;
			this.seatView.mSeatPanel.mScaleCenter = new PointF(detector.getFocusX(),
				detector.getFocusY());
			int offsetX = (int) (dia * this.seatView.mSeatPanel.getMeasureWidth());
			// Shifts the panel left by half the width gained, so the zoom grows evenly on both
			// sides. A change of 0.1 on a 1000 px panel shifts it by 50 px.
			this.seatView.mSeatPanel.offset((int) (-offsetX / 2f), 0);
			this.seatView.contentView.requestLayout();
			this.seatView.contentView.invalidate();
			logScale();
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			super.onScaleBegin(detector);
			scale = detector.getScaleFactor();
			this.seatView.mSeatPanel.mScaleTarget = new PointF(detector
					.getFocusX(), detector.getFocusY());
			this.seatView.isZoom = true;
			// Recording the start time lets onTouchEvent block drags for the next 500 ms.
			this.seatView.lastZoomMillis = detector.getEventTime();
			logScale();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			this.seatView.isZoom=false;
			super.onScaleEnd(detector);
			DisplayMetrics dm =this.seatView.getContext().getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels*1/1;
			int EDGE_WIDTH = 10;
			int SHADOW_MARGIN = 10;
			// When the panel already spans from at most 10 px at the left to at least
			// screenWidth-10 at the right, nothing is animated.
			if (this.seatView.mSeatPanel.getBounds().left <= EDGE_WIDTH
					&& this.seatView.mSeatPanel.getBounds().right >= screenWidth - SHADOW_MARGIN) {
				return;
			}
			this.seatView.mScroller.abortAnimation();
			this.seatView.mScroller.startScroll(1, 0, 100, 0, 800);
			// Otherwise the left edge is animated back to 0 over 800 ms, and start and end Y are
			// both the current scroll, so only horizontal position changes.
			this.seatView.mCurrentTransAnimation = new TransAnimation(seatView,this.seatView.mSeatPanel.getBounds().left, 0,this.seatView.getScrollY(), this.seatView
					.getScrollY());
		}

		private void logScale() {
		}
	}
	
	public void setSeatNameGetter(SelectSeatListener seatNameGetter){
		if(mSeatPanel != null)
			mSeatPanel.setSeatNameGetter(seatNameGetter);
	}
	
	public interface SeatViewSizeListener {
		public void onSizeChanged(float size);
	}
	public void setSeatViewSizeListener(SeatViewSizeListener sizeListener) {
		this.sizeListener = sizeListener;
	}
}
