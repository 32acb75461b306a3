package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.netease.movie.widget.AutoSwitchViewPager;

/**
 * OnPageChangeListener for AutoSwitchViewPager
 * forwards page selection to the page indicator
 * */
public final class AutoSwitchPageListener implements OnPageChangeListener {
	/**
	 * page change events will be passed to switch content of indicator
	 * */
	final AutoSwitchViewPager pager;
	/**
	 * create the generic listener
	 * */
	public AutoSwitchPageListener(AutoSwitchViewPager autoSwitchViewPager) {
		pager = autoSwitchViewPager;
	}
	/**
	 * Scroll state and offsets are ignored; only selection reaches the indicator.
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {}
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	@Override
	public final void onPageSelected(int position) {
		// The indicator is optional; without one, selections are dropped.
		if (AutoSwitchViewPager.getPageIndicator(pager) != null)
			AutoSwitchViewPager.getPageIndicator(pager).onPageSelected(position);
	}
}
