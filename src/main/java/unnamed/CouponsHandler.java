package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.activities.MyCouponsFragmentActivity;

public final class CouponsHandler extends Handler {

	public CouponsHandler(MyCouponsFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	final MyCouponsFragmentActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			MyCouponsFragmentActivity.getExchangeDialog(activity).editText.requestFocus();
			activity.showKeyboard(MyCouponsFragmentActivity.getExchangeDialog(activity).editText);
		} else {
			activity.hideKeyboard(MyCouponsFragmentActivity.getExchangeDialog(activity).editText.getWindowToken());
		}
		if (msg.what == 1) {
			CouponFragment fragment = (CouponFragment) MyCouponsFragmentActivity.getFragments(activity).get(MyCouponsFragmentActivity.getCurrentTabIndex(activity));
			if(fragment.getRefreshView() != null){
				fragment.onRefresh(fragment.getRefreshView());
			}
		}
	}

}
