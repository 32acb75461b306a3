/*
 * A broadcast receiver that reacts to any intent it receives. It validates payment for the
 * activity's current payOrderId with an empty result string and hides the commit hint, the same
 * steps as OrderCommitPayListener's failure path.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.OrderCommitActivity;

public final class OrderCommitPaySuccessReceiver extends BroadcastReceiver {
    final OrderCommitActivity activity;

    public OrderCommitPaySuccessReceiver(final OrderCommitActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this only forwards to the one-argument constructor.
     */
    public OrderCommitPaySuccessReceiver(final OrderCommitActivity commitActivity, byte unused) {
        this(commitActivity);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // payOrderId is read when the broadcast arrives, not captured at construction, so it
        // reflects the order current at that moment.
        OrderCommitActivity.validateAlipay(this.activity, "", this.activity.payOrderId);
        OrderCommitActivity.getOrderCommitHint(this.activity).setVisibility(View.GONE);
    }
}
