/*
 * A ViewPager whose paging reacts to a touch only when the shared config allows it. Each touch and
 * intercept call first records or measures the finger's horizontal travel through computeDelta. It
 * then passes the event to the standard ViewPager logic in four cases: the config says the pager
 * may scroll; the config reports the right edge and the finger moves left; it reports the left
 * edge and the finger moves right; or no delta exists and either edge flag is set. In every other
 * case the event is reported as not handled.
 */
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.GalleryConfig;

public class GalleryViewPager extends ViewPager {
    /**
     * Set on each ACTION_DOWN. Read on every later move or up event to measure how far the finger
     * has travelled.
     */
    PointF lastTouch;
    /**
     * The view-side code updates this shared object. Its canPagerScroll(), atLeftEdge and
     * atRightEdge values decide whether a gesture reaches the pager.
     */
    public GalleryConfig config = new GalleryConfig();

    public GalleryViewPager(Context context) {
			super(context);
		}

		public GalleryViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Example: down at x=100 and then a move at x=60 gives delta[0] = -40. With atRightEdge
		 * set, the event goes to the pager, which can then move to the next page.
		 */
		@Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = false;
            // ACTION_UP always reaches the pager first, whatever the config says, so the pager
            // sees each gesture end. When a branch below also forwards, the pager gets the up
            // event twice.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                super.onTouchEvent(event);
            }
            float[] delta = computeDelta(event);
            if (config.canPagerScroll()) {
                handled = super.onTouchEvent(event);
            } else if (delta != null && config.atRightEdge && delta[0] < 0.0f) {
                handled = super.onTouchEvent(event);
            } else if (delta != null && config.atLeftEdge && delta[0] > 0.0f) {
                handled = super.onTouchEvent(event);
            } else if (delta == null && (config.atLeftEdge || config.atRightEdge)) {
                handled = super.onTouchEvent(event);
            }
            return handled;
        }

		/**
		 * Mirrors onTouchEvent's rules. Exceptions from the up pre-call and the canPagerScroll
		 * branch are swallowed, and handled stays false.
		 */
		@Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            boolean handled = false;
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                try {
                    super.onInterceptTouchEvent(event);
                } catch (Exception e) {
                }
            }
            float[] delta = computeDelta(event);
            if (config.canPagerScroll()) {
                try {
                    handled = super.onInterceptTouchEvent(event);
                } catch (Exception e) {
                }
            } else if (delta != null && config.atRightEdge && delta[0] < 0.0f) {
                handled = super.onInterceptTouchEvent(event);
            } else if (delta != null && config.atLeftEdge && delta[0] > 0.0f) {
                handled = super.onInterceptTouchEvent(event);
            } else if (delta == null && (config.atLeftEdge || config.atRightEdge)) {
                handled = super.onInterceptTouchEvent(event);
            }
            return handled;
        }

    // Remembers the down position and returns the offset from it on up/move, otherwise null.
    private float[] computeDelta(MotionEvent motionEvent) {
        float[] fArr = null;
        PointF pointF;
        // Masking with 255 removes the pointer index. The values 0, 1 and 2 are ACTION_DOWN,
        // ACTION_UP and ACTION_MOVE.
        switch (motionEvent.getAction() & 255) {
            case 0:
                this.lastTouch = new PointF(motionEvent.getX(0), motionEvent.getY(0));
                break;
            case 1:
            case 2:
                pointF = new PointF(motionEvent.getX(0), motionEvent.getY(0));
                // Offsets use pointer 0 only, as current minus down position, so a leftward drag
                // gives a negative x.
                fArr = new float[]{pointF.x - this.lastTouch.x, pointF.y - this.lastTouch.y};
                break;
            default:
                break;
        }
        return fArr;
    }
}
