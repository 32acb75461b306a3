/*
 * Button handler that cancels the unpaid order. It builds a CancelUnpaidOrderRequest for the
 * activity's back order id, shows the waiting dialog and starts the request. The request's
 * CancelUnpaidOrderCallback later closes that dialog and finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SelectSeatActivity;
import com.netease.movie.requests.CancelUnpaidOrderRequest;

public final class SelectSeatCancelOrderListener implements DialogInterface.OnClickListener
{
    final SelectSeatActivity activity;

    public SelectSeatCancelOrderListener(SelectSeatActivity selectseatactivity)
    {
        activity = selectseatactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        CancelUnpaidOrderRequest cancelunpaidorderrequest = new CancelUnpaidOrderRequest(SelectSeatActivity.getBackOrderId(activity), null);
        activity.showWaitingDialog(null);
        cancelunpaidorderrequest.StartRequest(new CancelUnpaidOrderCallback(this));
    }
}
