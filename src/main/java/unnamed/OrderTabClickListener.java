package unnamed;

import com.common.log.Log;
import com.netease.movie.activities.MyOrderFragmentActivity;
import com.netease.movie.view.CustomTabView.OnTabClickListener;

public final class OrderTabClickListener implements OnTabClickListener {

	public OrderTabClickListener(MyOrderFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	final MyOrderFragmentActivity activity;
	
	@Override
	public void onTabSelected(int index, Object data) {
		Log.info("tabView","tabView onclick");
		MyOrderFragmentActivity.getViewPager(activity).setCurrentItem(index,true);
	}

}
