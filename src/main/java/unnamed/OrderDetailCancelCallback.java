/*
 * Handles the order cancellation reply. On success it shows a toast and broadcasts the
 * order_changed action so that registered receivers can react, then closes the detail screen.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.OrderDetailActivity;

public final class OrderDetailCancelCallback implements RequestCallback {
    final OrderDetailActivity activity;

    public OrderDetailCancelCallback(final OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(final NetworkResponse response) {
        OrderDetailActivity.dismissWaitingDialog();
        // A null response falls through to showError with the fallback failure text instead of
        // being dereferenced.
        if(response != null && response.isSuccess()) {
            ToastUtil.showLongToast(this.activity, "取消订单成功");
            Intent intent = new Intent();
            intent.setAction("order_changed");
            this.activity.sendBroadcast(intent);
            this.activity.finish();
        }
        else {
            this.activity.showError(response, "取消订单失败");
        }
    }
}
