/*
 * Dialog button handler that cancels the bound order through OrderDetailActivity.cancelOrder,
 * using its order id. The button index is not checked, and the order must be non-null when the
 * click happens.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.OrderDetailActivity;
import com.netease.movie.document.Order;

public final class OrderDetailDeleteClickListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;
    final Order order;

    public OrderDetailDeleteClickListener(final OrderDetailActivity activity, final Order order) {
        super();
        this.activity = activity;
        this.order = order;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        OrderDetailActivity.cancelOrder(this.activity, this.order.getOrderId());
    }
}
