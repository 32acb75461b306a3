/*
 * Applies a loaded order to the detail screen. It ends the refresh indicator, stores the order
 * with its parsed pay success time as total time, sets the product type and status text, and
 * redraws. For unpaid orders with remainTime under 3600 it also starts the remaining-time loop in
 * OrderDetailHandler.
 */
package unnamed;

import com.netease.movie.activities.OrderDetailActivity;
import com.netease.movie.document.Order;
import com.netease.movie.requests.OrderDetailRequest.OrderDetailResponse;

import com.netease.movie.requests.OrderDetailRequest;
public final class OrderDetailLoadCallback implements RequestCallback {
    final OrderDetailActivity activity;

    public OrderDetailLoadCallback(final OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(final NetworkResponse response) {
        // Refresh state is cleared before the result is checked, so a failed load also ends the
        // pull-to-refresh.
        OrderDetailActivity.clearRefreshing(this.activity);
        OrderDetailActivity.getRefreshableView(this.activity).finishRefresh();
        if(response.isSuccess()) {
            Order order = ((OrderDetailRequest.OrderDetailResponse)response).getOrder();
            OrderDetailActivity.setOrder(this.activity, order);
            OrderDetailActivity.getOrder(this.activity).setTotalTime(StringUtils.toInt(OrderDetailActivity.getOrder(this.activity).getPaySuccessTime()));
            OrderDetailActivity.setProductType(this.activity, OrderDetailActivity.getOrder(this.activity).getProductType());
            // Status codes "6" and "1" show the status name alone; every other code gets a
            // prefixed label.
            if("6".equals(OrderDetailActivity.getOrder(this.activity).getOrderStatus()) || "1".equals(OrderDetailActivity.getOrder(this.activity).getOrderStatus())) {
                OrderDetailActivity.getStatusText(this.activity).setText(OrderDetailActivity.getOrder(this.activity).getOrderStatusName());
            }
            else {
                OrderDetailActivity.getStatusText(this.activity).setText("订单状态: " + OrderDetailActivity.getOrder(this.activity).getOrderStatusName());
            }

            OrderDetailActivity.refreshOrderView(this.activity);
            int remainTime = OrderDetailActivity.getOrder(this.activity).getRemainTime();
            // Example: an unpaid order with remainTime 900 starts the loop. One with 3600 or more,
            // or any paid order, returns with no timer.
            if(OrderDetailActivity.getOrder(this.activity).isPaySucessful() || remainTime >= 3600) {
                return;
            }

            // Pending loop messages are removed first so that a reload never runs two loops; the
            // first tick comes 10 ms later.
            OrderDetailActivity.getHandler(this.activity).removeMessages(20131123);
            OrderDetailActivity.getHandler(this.activity).sendEmptyMessageDelayed(20131123, 10);
        }
        else {
            this.activity.showError(response, "");
        }
    }
}
