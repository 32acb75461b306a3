package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.netease.movie.activities.MyCouponsFragmentActivity;

public final class CouponsPageChangeListener implements OnPageChangeListener {

	public CouponsPageChangeListener(MyCouponsFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	final MyCouponsFragmentActivity activity;
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		MyCouponsFragmentActivity.setCurrentTabIndex(activity,position);
		MyCouponsFragmentActivity.refreshTabStyles(activity);
		if (MyCouponsFragmentActivity.getCurrentTabIndex(activity) == 0) {
			MyCouponsFragmentActivity.setCurrentTab(activity, MyCouponsFragmentActivity.getLeftTab(activity));
	    }
		else {
			MyCouponsFragmentActivity.setCurrentTab(activity, MyCouponsFragmentActivity.getRightTab(activity));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

}
