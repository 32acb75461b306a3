/*
 * Handles the payment result check for one order. On success it opens the order's pay success page
 * in WebViewActivity and closes the commit screen. On failure it shows a toast and reloads the pay
 * confirmation info for the same order.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.activities.WebViewActivity;

public final class OrderCommitPayResultCallback implements RequestCallback {
    final OrderCommitActivity activity;
    final String orderId;

    public OrderCommitPayResultCallback(final OrderCommitActivity activity, final String orderId) {
        super();
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public final void onRequestComplete(final NetworkResponse response) {
        OrderCommitActivity.dismissWaitingDialog();
        if(response.isSuccess()) {
            // String.format puts the order id into the page address, which then travels as the
            // intent action next to the isPayPage extra.
            String url = String.format("http://tickets.example/m/order/client_pay_success.html?order_id=%s", this.orderId);
            Intent intent = new Intent();
            intent.setClass(this.activity, WebViewActivity.class);
            intent.putExtra("isPayPage", true);
            intent.setAction(url);
            this.activity.startActivity(intent);
            // Finishing after startActivity removes the commit screen, so backing out of the web
            // page does not return to it.
            this.activity.finish();
        }
        else {
            ToastUtil.showLongToast(this.activity, "支付待确认，请到我的订单查看详情");
            OrderCommitActivity.loadPayConfirmInfo(this.activity, this.orderId);
        }
    }
}
