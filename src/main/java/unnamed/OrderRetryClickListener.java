package unnamed;

import android.view.View;

import com.netease.movie.activities.MyOrderFragmentActivity;

public final class OrderRetryClickListener implements View.OnClickListener {

	public OrderRetryClickListener(MyOrderFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	final MyOrderFragmentActivity activity;
	@Override
	public void onClick(View v) {
		MyOrderFragmentActivity.getReturnTopView(activity).setAlpha(0.0f);
		((MyOrderFragment) activity.fragments.get(MyOrderFragmentActivity.getCurrentTab(activity))).scrollToTop();
	}

}
