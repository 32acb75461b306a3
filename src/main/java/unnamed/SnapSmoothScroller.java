/*
 * Smooth-scrolls a RecyclerView to an adapter position and snaps the found view inside the padded
 * area. While the target is not yet laid out, onSeekTargetStep issues linear chunks along the unit
 * vector from computeScrollVector and counts down the remaining distance in pendingX and pendingY.
 * Once the view is found, onTargetFound computes the snap offset and finishes with a decelerating
 * scroll. onStop clears the seek state.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class SnapSmoothScroller extends SmoothScroller
{
	protected final LinearInterpolator linearInterpolator = new LinearInterpolator();
	protected final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
	/**
	 * Milliseconds per pixel, 25 divided by the screen dpi: 0.15625 at 160 dpi, so 1000 px take
	 * ceil(156.25) = 157 ms.
	 */
	private final float millisPerPixel;
	/**
	 * Unit direction of the last seek chunk; the sign on each axis picks the snap side in
	 * onTargetFound, and null means no preference.
	 */
	protected PointF targetVector;
	protected int pendingX;
	protected int pendingY;

	public SnapSmoothScroller(final Context context)
	{
		this.pendingX = 0;
		this.pendingY = 0;
		this.millisPerPixel = 25.0f / context.getResources().getDisplayMetrics().densityDpi;
	}

	@Override
	protected final void onTargetFound(final View targetView, final ScrollAction action)
	{
		int horizontalPreference = 0;
		int dx = 0;
		if(this.targetVector != null && this.targetVector.x != 0.0f)
		{
			// Travel toward positive x snaps the view's end to the box end (1); travel toward
			// negative x snaps its start to the box start (-1).
			horizontalPreference = ((this.targetVector.x > 0.0f) ? 1 : -1);
		}
		final RecyclerLayoutManager layoutManager = this.layoutManager;
		if(layoutManager.canScrollHorizontally())
		{
			final LayoutParams layoutParams = (LayoutParams)targetView.getLayoutParams();
			final int viewLeft = RecyclerLayoutManager.getDecoratedLeft(targetView) - layoutParams.leftMargin;
			final int viewRight = RecyclerLayoutManager.getDecoratedRight(targetView) + layoutParams.rightMargin;
			final int boxLeft = layoutManager.getPaddingLeft();
			final int width = layoutManager.getWidth();
			final int paddingRight = layoutManager.getPaddingRight();
			dx = calculateSnapDistance(viewLeft, viewRight, boxLeft, width - paddingRight, horizontalPreference);
		}
		int verticalPreference;
		if(this.targetVector != null && this.targetVector.y != 0.0f)
		{
			verticalPreference = ((this.targetVector.y > 0.0f) ? 1 : -1);
		}
		else
		{
			verticalPreference = 0;
		}
		int dy = 0;
		final RecyclerLayoutManager layoutManager2 = this.layoutManager;
		if(layoutManager2.canScrollVertically())
		{
			final LayoutParams layoutParams2 = (LayoutParams)targetView.getLayoutParams();
			final int viewTop = RecyclerLayoutManager.getDecoratedTop(targetView) - layoutParams2.topMargin;
			final int viewBottom = RecyclerLayoutManager.getDecoratedBottom(targetView) + layoutParams2.bottomMargin;
			final int boxTop = layoutManager2.getPaddingTop();
			final int height = layoutManager2.getHeight();
			final int paddingBottom = layoutManager2.getPaddingBottom();
			dy = calculateSnapDistance(viewTop, viewBottom, boxTop, height - paddingBottom, verticalPreference);
		}
		// Time is based on the straight-line distance; for example, dx 300 and dy 400 give 500 px.
		final int distanceToTime = (int)Math.sqrt(dx * dx + dy * dy);
		final int time = calculateTimeForDistance(distanceToTime);
		// stretch the linear time so the decelerating animation covers the same distance
		final double decelerationFactor = 0.3356;
		// For example, a linear time of 100 ms becomes ceil(100 / 0.3356) = 298 ms.
		final int duration = (int)Math.ceil((double)time / decelerationFactor);
		// The duration is zero only when both offsets are zero, which means the view is already in
		// place; the negated offsets scroll the content so that the view itself moves by dx and
		// dy.
		if(duration > 0)
		{
			action.update(-dx, -dy, duration, this.decelerateInterpolator);
		}
	}

	@Override
	protected final void onSeekTargetStep(final int dx, final int dy, final ScrollAction action)
	{
		if(RecyclerView.e(this.recyclerView).getChildCount() == 0)
		{
			this.stop();
		}
		else
		{
			this.pendingX = clampDistance(this.pendingX, dx);
			this.pendingY = clampDistance(this.pendingY, dy);
			// When both counters reach zero, the last chunk is used up, so a new one is planned
			// from the current direction.
			if(this.pendingX == 0 && this.pendingY == 0)
			{
				final PointF computeScrollVector = computeScrollVector(this.targetPosition);
				// A null or zero vector gives no direction, so the target position is handed to
				// the action and seeking stops.
				if(computeScrollVector == null || (computeScrollVector.x == 0.0f && computeScrollVector.y == 0.0f))
				{
					Log.e("LinearSmoothScroller", "To support smooth scrolling, you should override \nLayoutManager#computeScrollVectorForPosition.\nFalling back to instant scroll");
					action.targetPosition = this.targetPosition;
					this.stop();
				}
				else
				{
					final double sqrt = Math.sqrt(computeScrollVector.x * computeScrollVector.x + computeScrollVector.y * computeScrollVector.y);
					computeScrollVector.x = (float)(computeScrollVector.x / sqrt);
					computeScrollVector.y = (float)(computeScrollVector.y / sqrt);
					this.targetVector = computeScrollVector;
					// The vector is normalised and scaled to a 10000 px chunk; for example, (3, 4)
					// becomes (0.6, 0.8) and pending 6000 and 8000.
					this.pendingX = (int)(computeScrollVector.x * 10000.0f);
					this.pendingY = (int)(computeScrollVector.y * 10000.0f);
					final int calculateTimeForDistance = this.calculateTimeForDistance(10000);
					// The action gets 1.2 times the pending distance and time, for example 7200
					// and 9600 px, while the counters keep the unscaled values, so the next chunk
					// is planned before this one runs out.
					action.update((int)(this.pendingX * 1.2f), (int)(this.pendingY * 1.2f), (int)(calculateTimeForDistance * 1.2f), this.linearInterpolator);
				}
			}
		}
	}

	@Override
	protected final void onStop()
	{
		this.pendingY = 0;
		this.pendingX = 0;
		this.targetVector = null;
	}

	private int calculateTimeForDistance(final int distance)
	{
		return (int)Math.ceil(Math.abs(distance) * this.millisPerPixel);
	}

	// Returns 0 once the step overshoots or reaches the remaining distance
	private static int clampDistance(final int remaining, final int scrolled)
	{
		final int left = remaining - scrolled;
		int result;
		// A zero or negative product means the step reached or passed the remainder; with
		// remaining 100, scrolled 30 gives 70 and scrolled 120 gives 0.
		if(remaining * left <= 0)
		{
			result = 0;
		}
		else
		{
			result = left;
		}
		return result;
	}

	public abstract PointF computeScrollVector(final int targetPosition);

	// snapPreference: -1 aligns to the start, 1 to the end, 0 only scrolls as far as needed
	private static int calculateSnapDistance(final int viewStart, final int viewEnd, final int boxStart, final int boxEnd, final int snapPreference)
	{
		int result = 0;
		int dist = 0;
		switch(snapPreference)
		{
		default:
			throw new IllegalArgumentException("snap preference should be one of the constants defined in SmoothScroller, starting with SNAP_");
		case -1:
			result = boxStart - viewStart; 
			break;
		case 0:
			// With preference 0, a view starting before the box is moved to the box start (box 0,
			// view start -40 gives 40). Otherwise, a view ending past the box end is moved back
			// (end 500, view end 560 gives -60). A view already inside gets 0.
			dist = boxStart - viewStart;
			if(dist <= 0)
			{
				dist = boxEnd - viewEnd;
				if(dist >= 0)
					result = 0;
				else result = dist;
			}
			else result = dist;
			break;
		case 1:
			result = boxEnd - viewEnd;
			break;
		}
		return result;
	}
}
