/*
 * ViewPager that advances pages on a timer and lets a horizontal swipe step one page forward or
 * back. startAutoSwitch posts switchRunnable on the handler after interval; a touch pauses by
 * removing that post, and release or cancel posts it again. currentIndex is the pager's own page
 * counter, wrapped at both ends, and each change is reported to the optional indicator before the
 * pager moves. The static accessors expose private state to code that is handed a pager, such as
 * the runnable and page listener built from this instance.
 */
package com.netease.movie.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.common.log.Log;

import unnamed.AutoSwitchPageListener;
import unnamed.AutoSwitchTask;
import unnamed.PageSelectionListener;

public class AutoSwitchViewPager extends ViewPager {

	private static final String TAG = "AutoSwitchViewPager";
	private static final float TOUCH_MIN_OFFSET = 10;

	/**
	 * Delay in milliseconds before each posted switch.
	 */
	private int interval = 3 * 1000; // Default: 3s
	private PagerAdapter adapter;
	private Handler handler = new Handler();
	private int currentIndex = 0;

	private boolean isStarted = false;
	private boolean isPaused = false;

	private Runnable switchRunnable = new AutoSwitchTask(this);
	private OnPageChangeListener pageChangeListener = new AutoSwitchPageListener(this);
	private PageSelectionListener pageIndicator;
	private float downX;

	public AutoSwitchViewPager(Context context) {
		super(context);
	}

	public AutoSwitchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setPageIndicator(PageSelectionListener pageIndicator) {
		this.pageIndicator = pageIndicator;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);

		// A new adapter stops any pending switch, so startAutoSwitch must be called again
		// afterwards.
		isStarted = false;
		handler.removeCallbacks(switchRunnable); // Stop auto switch
		Log.info(TAG, "Auto switch stopped");

		currentIndex = 0;
		this.adapter = adapter;

		addOnPageChangeListener(pageChangeListener);
		
		if (pageIndicator != null) {
			// A null adapter reports zero pages to the indicator.
			int count = (this.adapter != null) ? this.adapter.getCount() : 0;
			pageIndicator.onSwitchStart(count);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		if (pageIndicator != null) {
			pageIndicator.onPageSelected(item);
		}
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (pageIndicator != null) {
			pageIndicator.onPageSelected(item);
		}
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The down X is saved only when this touch pauses a running switch.
			if (isStarted && !isPaused) {
				isPaused = true;
				handler.removeCallbacks(switchRunnable);
				Log.info(TAG, "Auto switch interrupt");
				downX = event.getX(); // save down X axis
			}

			break;
		case MotionEvent.ACTION_UP:
			float velocityX = event.getX() - downX;

			// The offset is the finger's X travel since that saved down point. Leftward travel of
			// 10 px or more moves forward and returns without handing the release to ViewPager.
			if (velocityX <= -TOUCH_MIN_OFFSET) {
				moveToNextPage();
				if (isStarted && isPaused) {
					startAutoSwitch();
				}

				return true;
			} else if (velocityX >= TOUCH_MIN_OFFSET) {
				// Steps back with wraparound: index 0 with 5 pages becomes -1, then 4.
				currentIndex = (--currentIndex >= 0) ? currentIndex : adapter.getCount() - 1;
				setCurrentItem(currentIndex);
				Log.debug(TAG, "Current index: " + currentIndex);
				if (isStarted && isPaused) {
					startAutoSwitch();
				}

				return true;
			}

			if (isStarted && isPaused) {
				startAutoSwitch();
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			if (isStarted && isPaused) {
				startAutoSwitch();
			}

			break;
		}

		return super.onTouchEvent(event);
	}

	public final void startAutoSwitch() {
		// Nothing is posted if there is no adapter, if there is one page or fewer, or while a
		// switch is already running unpaused.
		if (adapter == null) {
			Log.debug(TAG, "No PagerAdapter, start auto switch failed");
		} else if (adapter.getCount() <= 1) {
			Log.debug(TAG, "Only one pager, no need auto switch");
		} else if (isStarted && !isPaused) {
			Log.debug(TAG, "Current is auto switching, no need restart");
		} else {
			Log.info(TAG, "Auto switch started");
			isStarted = true;
			isPaused = false;
			handler.postDelayed(switchRunnable, interval);
		}
	}

	private void moveToNextPage() {
		// Steps forward with wraparound: index 4 with 5 pages becomes 5, which exceeds 4, so it
		// becomes 0.
		currentIndex = (++currentIndex > adapter.getCount() - 1) ? 0
				: currentIndex;
		setCurrentItem(currentIndex);
		Log.debug(TAG, "Current index: " + currentIndex);
	}

	public static PagerAdapter getAdapter(AutoSwitchViewPager pager) {
		return pager.adapter;
	}

	/**
	 * Always returns false after clearing the flag.
	 */
	public static boolean resetStarted(AutoSwitchViewPager pager) {
		pager.isStarted = false;

		return pager.isStarted;
	}

	public static boolean isStarted(AutoSwitchViewPager pager) {
		return pager.isStarted;
	}

	public static boolean isPaused(AutoSwitchViewPager pager) {
		return pager.isPaused;
	}

	public static void advancePage(AutoSwitchViewPager pager) {
		pager.moveToNextPage();
	}

	public static Runnable getSwitchRunnable(AutoSwitchViewPager pager) {
		return pager.switchRunnable;
	}

	public static int getInterval(AutoSwitchViewPager pager) {
		return pager.interval;
	}

	public static Handler getHandler(AutoSwitchViewPager pager) {
		return pager.handler;
	}

	public static PageSelectionListener getPageIndicator(AutoSwitchViewPager pager) {
		return pager.pageIndicator;
	}
}
