/*
 * Shows a horizontal strip of movie posters that snaps to a fixed target position. When the finger
 * is lifted or a poster is tapped, it finds the poster whose centre is nearest the target and
 * scrolls by the difference using a Scroller-driven runnable. When that animation ends, it
 * highlights the nearest poster and reports its index to an OnItemSelectedListener. A blank spacer
 * is always added as the last child, so every loop over posters stops one child early. On each
 * scroll frame, posters that are on screen get their logo loaded with Picasso.
 */
package com.netease.movie.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.document.MovieListItem;
import com.squareup.picasso.Picasso;

public class MovieGallery extends HorizontalScrollView implements
		View.OnClickListener {

	/**
	 * Animates one snap: each run step advances the Scroller, scrolls by the change since the
	 * previous step and posts itself again until the Scroller is finished.
	 */
	private class FlingRunnable implements Runnable {
		private Scroller mScroller;// 惯性滑行工具

		private int mLastFlingX;

		public FlingRunnable() {
			mScroller = new Scroller(getContext());
		}

		private void startCommon() {
			// Removes any pending step, so a new snap replaces a running one instead of two
			// runnables scrolling at once.
			removeCallbacks(this);
		}

		@Override
		public void run() {
			// If the children were cleared during an animation, the snap stops at once.
			int mItemCount = layoutMovieScroll.getChildCount();
			if (mItemCount == 0) {
				endFling(true);
				return;
			}
			Scroller scroller = mScroller;
			boolean more = scroller.computeScrollOffset();
			final int x = scroller.getCurrX();

			// Flip sign to convert finger direction to list items direction
			int delta = mLastFlingX - x;

			trackMotionScroll(delta);
			if (more) {
				mLastFlingX = x;
				post(this);
			} else {
				endFling(true);
			}
		}

		/**
		 * After stopping the Scroller, it picks the poster whose centre is nearest the target and
		 * highlights it. It then reports only the index, passing a null parent and view and an id
		 * of 0. With <=, ties go to the later index.
		 */
		private void endFling(boolean scrollIntoSlots) {

			/*
			 * Force the scroller's status to finished (without setting its
			 * position to the end)
			 */
			mScroller.forceFinished(true);

			int count = layoutMovieScroll.getChildCount();
			if (count > 0) {
				int minimumDelta = Integer.MAX_VALUE;
				int best = 0;
				// The target is recomputed here, replacing the half-screen value set in init.
				mTargetX = getTarget();
				for (int i = 0; i < count - 1; i++) {
					View view = layoutMovieScroll.getChildAt(i);
					int centerOfChild = getCenterOfView(view);
					// The child's left/right are in content coordinates, so subtracting getScrollX
					// gives its centre relative to this view's visible left edge.
					int delta = (int) (centerOfChild - getScrollX() - mTargetX);
					if (Math.abs(delta) <= Math.abs(minimumDelta)) {
						minimumDelta = delta;
						best = i;
					}
				}

				lightChild(best);
				if (null != onItemSelectedListener) {
					onItemSelectedListener.onItemSelected(null, null, best, 0);
				}
			}
		}

		/**
		 * A zero distance returns without posting, so endFling and the selection callback do not
		 * run; the callers below call endFling themselves in that case.
		 */
		public void startUsingDistance(int distance) {
			if (distance == 0)
				return;
			startCommon();

			mLastFlingX = 0;
			mScroller.startScroll(0, 0, -distance, 0, mAnimationDuration);
			post(this);
		}
	}

	public static final int REFRESH_PER_TIME = 400;

	float mFirstX, mLastX;

	private LinearLayout layoutMovieScroll;

	/**
	 * Duration of each snap animation in milliseconds, passed to Scroller.startScroll.
	 */
	int mAnimationDuration = 500;

	private FlingRunnable mFlingRunnable = new FlingRunnable();

	private AdapterView.OnItemSelectedListener onItemSelectedListener;

	/**
	 * Replaced in init by half the screen width and again by getTarget before every snap.
	 */
	private float mTargetX = 400;

	public MovieGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		setSmoothScrollingEnabled(true);
		layoutMovieScroll = new LinearLayout(this.getContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(layoutMovieScroll, params);

		mTargetX = (int) (getContext().getResources().getDisplayMetrics().widthPixels / 2.0f);
	}

	/**
	 * Null or empty data keeps the existing children. Each poster's data and sub-images are stored
	 * in keyed tags so later code reads them without findViewById. Every poster except the first
	 * starts with its background hidden and its mask shown.
	 */
	@SuppressLint("InflateParams")
	public void setupMovieScroll(MovieListItem[] data){
		if(data != null && data.length > 0){
			layoutMovieScroll.removeAllViews();
			Context context = getContext();
		    
			for(int i=0; i<data.length; i++){
				FrameLayout itemLayout = (FrameLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_movie_h_gallery_item, null);
				
				ImageView movieImg = (ImageView)itemLayout.findViewById(R.id.img_movie);
				ImageView movieBg = (ImageView)itemLayout.findViewById(R.id.bg_movie);
				ImageView bg_flag = (ImageView)itemLayout.findViewById(R.id.bg_flag);
				ImageView movieMask = (ImageView)itemLayout.findViewById(R.id.img_mask);
				
				itemLayout.setTag(data[i]);
				itemLayout.setTag(R.id.img_movie, movieImg);
				itemLayout.setTag(R.id.bg_movie, movieBg);
				itemLayout.setTag(R.id.bg_flag, bg_flag);
				itemLayout.setTag(R.id.img_mask, movieMask);
				
				
				layoutMovieScroll.addView(itemLayout);
				
				itemLayout.setOnClickListener(this);
				
				if(i!=0){
					movieBg.setVisibility(View.INVISIBLE);
					movieMask.setVisibility(View.VISIBLE);
				}
			}
			
		    // The trailing spacer is screen width minus 89dp and 7dp wide, extending the content
		    // so scrolling can continue past the last poster.
		    int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
	        FrameLayout imageView = new FrameLayout(context);
	        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        params.width = screenWidth - Tools.getPixelByDip(context,89) - Tools.getPixelByDip(context,7);
	        params.height = Tools.getPixelByDip(context,100);
	        layoutMovieScroll.addView(imageView, params);
	        
	        layoutMovieScroll.requestLayout();
		}
	}
	
	/**
	 * Left empty, so the scroll view's own fling does nothing and only the snap animation moves
	 * the strip after release.
	 */
	@Override
	public void fling(int velocityX) {

	}

	/**
	 * Called on every scroll frame, so posters are checked for image loading as they come into
	 * view.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		dealPicture();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The base class handles dragging. On up or cancel the strip snaps to the nearest poster,
		// and true is always returned so every event is consumed.
		super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_CANCEL
				|| ev.getAction() == MotionEvent.ACTION_UP) {
			mLastX = mFirstX = ev.getX();
			onUp();
		}
		return true;
	}

	private void onUp() {
		scrollIntoSlots();
	}

	/**
	 * Snap to the item whose center is nearest the target position.
	 */
	private void scrollIntoSlots() {
		int count = layoutMovieScroll.getChildCount();
		if (count > 0) {
			int minimumDelta = Integer.MAX_VALUE;
			mTargetX = getTarget();
			// count - 1 leaves out the trailing spacer.
			for (int i = 0; i < count - 1; i++) {
				View view = layoutMovieScroll.getChildAt(i);
				int centerOfChild = getCenterOfView(view);
				int delta = (int) (centerOfChild - getScrollX() - mTargetX);
				if (Math.abs(delta) <= Math.abs(minimumDelta)) {
					minimumDelta = delta;
				}
			}
			// A zero distance goes straight to endFling, because startUsingDistance ignores 0 and
			// would otherwise skip the selection.
			if (minimumDelta != 0) {
				mFlingRunnable.startUsingDistance(minimumDelta);
			} else {
				mFlingRunnable.endFling(true);
			}
		}
	}

	/**
	 * Half of getPixelByDip(88) plus getPixelByDip(7); if those return 176 and 14, the target is
	 * 102px from the visible left edge.
	 */
	private float getTarget() {
		return (Tools.getPixelByDip(getContext(), 88) / 2.0f + Tools
				.getPixelByDip(getContext(), 7));
	}

	/**
	 * For every poster at least partly inside the screen in window coordinates, it hides the flag
	 * image and loads the logo with a placeholder. The loop returns at the first child without an
	 * img_movie tag, which includes the trailing spacer.
	 */
	private void dealPicture() {
		if (null == layoutMovieScroll
				|| layoutMovieScroll.getVisibility() != View.VISIBLE)
			return;

		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		int[] position = new int[2];

		for (int i = 0; i < layoutMovieScroll.getChildCount(); i++) {
			FrameLayout parent = (FrameLayout) layoutMovieScroll
					.getChildAt(i);
			ImageView view = (ImageView) parent.getTag(R.id.img_movie);
			if (null == view)
				return;
			// 左上角的坐标
			int[] pp = new int[2];
			view.getLocationInWindow(pp);

			// The poster's right edge must be past 0 and its left edge before the screen width.
			if (pp[0] + view.getWidth() > 0 && pp[0] < screenWidth) {
				if (position[0] == 0 || pp[0] != position[0]) {
					position = pp;
					if (parent.getTag() != null
							&& parent.getTag() instanceof MovieListItem) {
						MovieListItem movieItem = (MovieListItem) parent
								.getTag();

						((ImageView)parent.getTag(R.id.bg_flag)).setVisibility(View.GONE);

						String url = movieItem.getLogo();
						if (!Tools.isEmpty(url)) {
							Picasso.with(getContext())
									.load(url)
									.placeholder(R.drawable.place_holder)
									.fit().into(view);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs setCurrentPosition on the UI thread 100 ms after posting, with no animation flag set.
	 */
	public void postSetPosition(final int index){
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setCurrentPosition(index,false);
			}
		}, 100L);
	}

	/**
	 * Ignored unless child is a direct child of the strip; the selection callback fires from
	 * endFling once the snap finishes.
	 */
	public void setCurrentPosition(View child, boolean isAnimated) {
		
		int count = layoutMovieScroll.getChildCount();
		if (count > 0 && child.getParent() == layoutMovieScroll) {
			mTargetX = getTarget();
			int centerOfChild = getCenterOfView(child);
			int delta = (int) (centerOfChild - getScrollX() - mTargetX);
			if (delta != 0) {
				mFlingRunnable.startUsingDistance(delta);
			} else {
				mFlingRunnable.endFling(true);
			}
		}
	}

	/**
	 * The last index is the spacer, so it and any out-of-range index are ignored.
	 */
	public void setCurrentPosition(int index, boolean isAnimated) {

		if (index < 0 || index >= layoutMovieScroll.getChildCount() - 1)
			return;
		View child = layoutMovieScroll.getChildAt(index);
		
		setCurrentPosition(child, isAnimated);
	}

	/**
	 * Tapping a poster snaps it to the target position.
	 */
	@Override
	public void onClick(View v) {
		setCurrentPosition(v, true);
	}

	/**
	 * Returns the midpoint in the parent's coordinates: left 200 and right 400 give 300.
	 */
	private int getCenterOfView(View view) {
		int left = view.getLeft();
		int right = view.getRight();
		int center = (int) ((right - left) / 2.0f);
		return left + center;
	}

	/**
	 * Shows the background only on the chosen poster and hides it on the others; the mask is set
	 * to GONE on all posters, including those setupMovieScroll made visible.
	 */
	public void lightChild(int index) {
		if (index < 0 || index >= layoutMovieScroll.getChildCount() - 1)
			return;
		for (int i = 0; i < layoutMovieScroll.getChildCount() - 1; i++) {
			View child = layoutMovieScroll.getChildAt(i);
			ImageView imgView = (ImageView) child
					.getTag(R.id.bg_movie);
			ImageView imgMask = (ImageView) child.getTag(R.id.img_mask);
			if (i == index) {
				imgView.setVisibility(View.VISIBLE);
				imgMask.setVisibility(View.GONE);
			} else {
				imgView.setVisibility(View.INVISIBLE);
				imgMask.setVisibility(View.GONE);
			}
		}
	}

	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	/**
	 * Helper for tracking a motion scroll
	 * 
	 * @param deltaX
	 *            Change in X from the previous event.
	 */
	private void trackMotionScroll(int deltaX) {
		// A positive deltaX raises the scroll offset, so the content moves left.
		scrollBy(deltaX, 0);
	}

}
