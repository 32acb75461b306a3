/*
 * Runnable that shows the order edit screen's alarm for its current order type through showAlarm,
 * so the call can be deferred.
 */
package unnamed;

import com.netease.movie.activities.OrderEditActivity;

public final class OrderEditRefreshRunnable implements Runnable {
    final OrderEditActivity activity;

    public OrderEditRefreshRunnable(final OrderEditActivity arg) {
        super();
        this.activity = arg;
    }

    @Override
    public final void run() {
        this.activity.showAlarm(OrderEditActivity.getOrderType(this.activity));
    }
}
