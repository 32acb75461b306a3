/*
 * Whenever the dialog it is attached to closes, by a button, back or code, it calls the activity's
 * static resetCouponState so the coupon state is rolled back.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.OrderCommitActivity;

public final class CouponResetDismissListener implements DialogInterface.OnDismissListener {
    final OrderCommitActivity activity;

    public CouponResetDismissListener(final OrderCommitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        OrderCommitActivity.resetCouponState(this.activity);
    }
}
