package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Gives empty bodies for all three ViewPager page-change callbacks, so a subclass overrides only
 * the ones it uses.
 */
public abstract class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
