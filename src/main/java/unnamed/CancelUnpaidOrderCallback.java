/*
 * Finishes the cancel-unpaid-order request started by SelectSeatCancelOrderListener. It closes the
 * waiting dialog and then finishes the seat-selection activity, whether the response is null, a
 * success or a failure.
 */
package unnamed;

import com.netease.movie.activities.SelectSeatActivity;

final class CancelUnpaidOrderCallback
    implements RequestCallback
{
    final SelectSeatCancelOrderListener owner;

    CancelUnpaidOrderCallback(SelectSeatCancelOrderListener selectseatcancelorderlistener)
    {
        owner = selectseatcancelorderlistener;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        SelectSeatActivity selectseatactivity = owner.activity;
        SelectSeatActivity.dismissWaitingDialog();
        if(networkresponse != null)
            networkresponse.isSuccess();
        owner.activity.finish();
    }
}
