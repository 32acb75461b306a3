/*
 * Completes the error path of OrderCommitCouponCallback: once its dialog closes, this listener
 * shows the seat lock notice for the activity's product type, reaching the activity through the
 * owning callback's field.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.OrderCommitActivity;

final class OrderCommitCouponDismissListener implements DialogInterface.OnDismissListener {
    final OrderCommitCouponCallback owner;

    OrderCommitCouponDismissListener(final OrderCommitCouponCallback outer) {
        super();
        this.owner = outer;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        this.owner.activity.showSeatLockNotice(OrderCommitActivity.getProductType(this.owner.activity));
    }
}
