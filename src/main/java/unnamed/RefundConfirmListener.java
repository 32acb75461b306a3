/*
 * Confirms the refund dialog: the button it is attached to calls the activity's refund submit
 * step, whichever button index is reported.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.LDMRefundActivity;

public final class RefundConfirmListener implements DialogInterface.OnClickListener {

    final LDMRefundActivity activity;

    public RefundConfirmListener(LDMRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LDMRefundActivity.submitRefund(activity);
    }
}
