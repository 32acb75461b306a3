package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.common.log.Log;
import com.netease.movie.activities.MyOrderFragmentActivity;
import com.netease.movie.view.CustomTabView;

public final class OrderPageChangeListener implements OnPageChangeListener {
	
	public OrderPageChangeListener(MyOrderFragmentActivity activity, CustomTabView tabView) {
		super();
		this.activity = activity;
		this.tabView = tabView;
	}

	final MyOrderFragmentActivity activity;
	final CustomTabView tabView;
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	
	@Override
	public void onPageSelected(int page) {
		if(((MyOrderFragment) activity.fragments.get(MyOrderFragmentActivity.getCurrentTab(activity))).getView() != null){
			Log.info("MyOrderFragmentActivity", "FragmentListener");
			((MyOrderFragment) activity.fragments.get(MyOrderFragmentActivity.getCurrentTab(activity))).onItemChanged(2);
				}
		MyOrderFragmentActivity.getFinishButton(activity).setVisibility(View.GONE);
		MyOrderFragmentActivity.getEditButton(activity).setVisibility(View.VISIBLE);
		tabView.setSelection(page);
		MyOrderFragmentActivity.setCurrentTab(activity, page);
		// Sync the return-to-top view with the newly selected page's scroll position
		MyOrderFragmentActivity.getReturnTopView(activity).setAlpha(0.0f);
		int position = ((MyOrderFragment) activity.fragments.get(MyOrderFragmentActivity.getCurrentTab(activity))).getScrollPosition();
		MyOrderFragmentActivity.getOrderListener(activity).onScroll(MyOrderFragmentActivity.getCurrentTab(activity),position);
	}

	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

}
