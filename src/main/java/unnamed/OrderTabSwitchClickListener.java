package unnamed;

import android.view.View;

import com.netease.movie.activities.MyOrderFragmentActivity;

public final class OrderTabSwitchClickListener implements View.OnClickListener {
	public OrderTabSwitchClickListener(MyOrderFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	final MyOrderFragmentActivity activity;

	@Override
	public void onClick(View v) {
		if (v == activity.getRightTextButton() || v == MyOrderFragmentActivity.getFinishButton(activity)) {
			MyOrderFragmentActivity.getFinishButton(activity).setVisibility(View.GONE);
			MyOrderFragmentActivity.getEditButton(activity).setVisibility(View.VISIBLE);
			((MyOrderFragment) activity.fragments.get(MyOrderFragmentActivity.getCurrentTab(activity))).onItemChanged(2);
			MyOrderFragmentActivity.setLoading(activity, false);
			int position = ((MyOrderFragment) activity.fragments.get(MyOrderFragmentActivity.getCurrentTab(activity))).getScrollPosition();
			MyOrderFragmentActivity.getOrderListener(activity).onScroll(MyOrderFragmentActivity.getCurrentTab(activity),position);
		} else if (v == activity.getRightButton() || v == MyOrderFragmentActivity.getEditButton(activity)) {
			MyOrderFragmentActivity.getFinishButton(activity).setVisibility(View.VISIBLE);
			MyOrderFragmentActivity.getEditButton(activity).setVisibility(View.GONE);
			((MyOrderFragment) activity.fragments.get(MyOrderFragmentActivity.getCurrentTab(activity))).onItemChanged(1);
			MyOrderFragmentActivity.setLoading(activity, true);
			MyOrderFragmentActivity.getReturnTopView(activity).setAlpha(0.0f);
		}

	}

}
