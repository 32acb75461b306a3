/*
 * When run, shows the order timeout dialog unless the page is finishing or payFlag is already set;
 * dismissing that dialog closes the page.
 */
package unnamed;

import com.netease.movie.activities.OrderCommitActivity;

/**
 * 15分钟购票超时
 *
 */
public final class OrderTimeoutRunnable implements Runnable {
	final OrderCommitActivity activity;
	
	public OrderTimeoutRunnable(OrderCommitActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void run() {
		if (!activity.isFinishing()
        		&& activity.payFlag == false) {
            // 弹出超时提示框
			OrderCommitActivity.showDialog(activity, "订单未在15分钟内支付，超时失效，请重新购票", new OrderTimeoutDismissListener(this));
			// Setting payFlag stops later runs from showing a second dialog.
			activity.payFlag = true;
        }
	}
}
