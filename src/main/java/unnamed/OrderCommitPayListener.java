/*
 * Receives the payment SDK's outcome for one order. On both success and failure it asks the
 * activity to validate the payment for the stored orderId, then hides the commit hint view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.alipay.android.app.pay.PayTask;
import com.netease.movie.activities.OrderCommitActivity;

public final class OrderCommitPayListener implements PayTask.OnPayListener {
    final OrderCommitActivity activity;
    final String orderId;
    final String secondaryId;

    public OrderCommitPayListener(final OrderCommitActivity activity, final String orderId, final String secondaryId) {
        super();
        this.activity = activity;
        this.orderId = orderId;
        this.secondaryId = secondaryId;
    }

    @Override
    public final void onPayFailed(final Context context, final String arg4, final String arg5, final String result) {
        // Failure passes an empty string where the success path passes the SDK's result.
        OrderCommitActivity.validateAlipay(this.activity, "", this.orderId);
        OrderCommitActivity.getOrderCommitHint(this.activity).setVisibility(View.GONE);
    }

    @Override
    public final void onPaySuccess(final Context context, final String arg4, final String arg5, final String result) {
        // Success forwards the SDK's result string to validateAlipay unchanged.
        OrderCommitActivity.validateAlipay(this.activity, result, this.orderId);
        OrderCommitActivity.getOrderCommitHint(this.activity).setVisibility(View.GONE);
    }
}
