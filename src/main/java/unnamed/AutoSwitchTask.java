package unnamed;

import com.common.log.Log;
import com.netease.movie.widget.AutoSwitchViewPager;

/**
 * Switch to next item periodically
 * */
public final class AutoSwitchTask implements Runnable {
	/**
	 * the pager whose items are switched
	 * */
	final AutoSwitchViewPager pager;
	public AutoSwitchTask(AutoSwitchViewPager theViewpager) {
		pager = theViewpager;
	}
	@Override
	public final void run() {
		// Without an adapter the started flag is reset and nothing is reposted, so the switching
		// cycle ends here.
		if (AutoSwitchViewPager.getAdapter(pager) == null) {
			AutoSwitchViewPager.resetStarted(pager);
			Log.error("AutoSwitchViewPager", "No PagerAdapter, switch to next failed!");
			return;
		}
		// switch to next item only if auto-switch is started and not paused
		if (AutoSwitchViewPager.isStarted(pager) && !AutoSwitchViewPager.isPaused(pager)) {
			AutoSwitchViewPager.advancePage(pager);
		}
		// schedule the next switch unless stopped or paused meanwhile
		if (AutoSwitchViewPager.isStarted(pager) && !AutoSwitchViewPager.isPaused(pager)) {
			// Reposting after each run keeps the cycle going at the pager's interval.
			AutoSwitchViewPager.getHandler(pager).postDelayed(AutoSwitchViewPager.getSwitchRunnable(pager), AutoSwitchViewPager.getInterval(pager));
		} else if (AutoSwitchViewPager.isStarted(pager)){
			Log.info("AutoSwitchViewPager", "Auto switch interrupt");
		} else {
			Log.info("AutoSwitchViewPager", "Auto switch stopped");
		}
	}
}
