/*
 * Holds one pending RecyclerView scroll: either a target position to jump to, or a smooth scroll
 * by dx and dy set through update. applyPending uses up whichever is pending and prefers the jump.
 * Before a smooth scroll it checks the duration and interpolator. It counts consecutive smooth
 * scrolls and logs an error once more than ten happen in a row.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.animation.Interpolator;

/**
 * Pending scroll request that is applied to a RecyclerView.
 */
public final class ScrollAction {
	int targetPosition;
	boolean pending;
	int updateCount;

	int dx;
	int dy;
	int duration;
	Interpolator interpolator;

	// Jumps to the target position if one is set, otherwise runs the pending smooth scroll.
	static void applyPending(ScrollAction action, RecyclerView view) {
		// A set target wins over a pending smooth scroll and also cancels it.
		if (action.targetPosition >= 0) {
			int position = action.targetPosition;
			action.targetPosition = -1;
			RecyclerView.c(view, position);
			action.pending = false;
		} else if (action.pending) {
			// This check runs first so an interpolator without a positive duration gets the more
			// specific message.
			if (action.interpolator != null && action.duration <= 0) {
				throw new IllegalStateException("If you provide an interpolator, you must set a positive duration");
			}
			// Any duration of zero or less throws; e.g. update(10, 0, 0, null) fails here on the
			// next apply.
			if (action.duration <= 0) {
				throw new IllegalStateException("Scroll duration must be a positive number");
			}
			if (action.interpolator == null) {
				if (action.duration == DEF_DURATION) {
					RecyclerView.r(view).b(action.dx, action.dy);
				} else {
					RecyclerView.r(view).a(action.dx, action.dy, action.duration);
				}
			} else {
				RecyclerView.r(view).a(action.dx, action.dy, action.duration, action.interpolator);
			}
			// The count grows with each smooth scroll applied and resets only on a call with
			// nothing pending, so 11 in a row trigger the log.
			action.updateCount++;
			if (action.updateCount > 10) {
				Log.e("RecyclerView",
						"Smooth Scroll action is being updated too frequently. Make sure you are not changing it unless necessary");
			}
			action.pending = false;
		} else {
			action.updateCount = 0;
		}
	}

	/**
	 * Starts with nothing pending: no target (-1) and no smooth scroll.
	 */
	private ScrollAction(byte b) {
		this.targetPosition = -1;
		this.pending = false;
		this.updateCount = 0;
		this.dx = 0;
		this.dy = 0;
		this.duration = DEF_DURATION;
		this.interpolator = null;
	}

	public ScrollAction() {
		this((byte) 0);
	}

	/**
	 * Only stores the values and marks them pending; they are checked and applied later by
	 * applyPending.
	 */
	public final void update(int dx, int dy, int duration, Interpolator interpolator) {
		this.dx = dx;
		this.dy = dy;
		this.duration = duration;
		this.interpolator = interpolator;
		this.pending = true;
	}

	private static final int DEF_DURATION = Integer.MIN_VALUE;
}
