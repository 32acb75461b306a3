/*
 * Applies the result of a partial refund request: on success the adapter keeps only the unselected
 * codes, redraws, shows the success message and refreshes the sum; on failure or a null response
 * it shows the failure message.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.LDMRefundActivity;

public final class RefundRequestCallback implements RequestCallback {

    final LDMRefundActivity activity;

    public RefundRequestCallback(LDMRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        if ((response != null) && response.isSuccess()) {
            // The codes left unselected stay in the list after the refund.
            LDMRefundActivity.getRefundAdapter(activity).setCodes(LDMRefundActivity.getRefundAdapter(activity).getUnselected());
            LDMRefundActivity.getRefundAdapter(activity).notifyDataSetChanged();
            // The success text goes through the same error-display call, only with a different
            // string resource.
            activity.showErrorWithResId(response, R.string.error_fail_to_partial_refund_sucess);
            LDMRefundActivity.refreshRefundSum(activity);
        } else {
            activity.showErrorWithResId(response, R.string.error_fail_to_partial_refund_fail);
        }
    }
}
