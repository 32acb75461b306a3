package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.OrderCommitActivity;

/**
 * Resets the coupon state when its dialog is dismissed, however the dialog was closed.
 */
public final class OrderCommitDismissListener2 implements DialogInterface.OnDismissListener {
    final OrderCommitActivity activity;

    public OrderCommitDismissListener2(final OrderCommitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        OrderCommitActivity.resetCouponState(this.activity);
    }
}
