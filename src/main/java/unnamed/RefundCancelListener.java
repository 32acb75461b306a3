/*
 * Handles a refund dialog button click with an empty body, so the click changes no refund state.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.LDMRefundActivity;

public final class RefundCancelListener implements DialogInterface.OnClickListener {

    final LDMRefundActivity activity;

    public RefundCancelListener(LDMRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
