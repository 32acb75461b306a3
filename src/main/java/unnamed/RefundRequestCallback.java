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
            // The adapter's own items are passed back to it, so the list is rebound and the view
            // refreshed with no new data.
            LDMRefundActivity.getRefundAdapter(activity).setItems(LDMRefundActivity.getRefundAdapter(activity).getItems());
            LDMRefundActivity.getRefundAdapter(activity).notifyDataSetChanged();
            // On success this still goes through the error helper, but with the success message
            // resource.
            activity.showErrorWithResId(response, R.string.error_fail_to_partial_refund_sucess);
            LDMRefundActivity.refreshRefundSum(activity);
        } else {
            activity.showErrorWithResId(response, R.string.error_fail_to_partial_refund_fail);
        }
    }
}
