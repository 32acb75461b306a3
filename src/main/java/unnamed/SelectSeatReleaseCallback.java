/*
 * Handles a seat request result the same way as SelectSeatConfirmCallback, except that order
 * editing opens with the flag false. On failure, a non-empty server description is shown in a tip
 * dialog.
 */
package unnamed;

import com.netease.movie.activities.SelectSeatActivity;

public final class SelectSeatReleaseCallback
    implements RequestCallback
{
    final SelectSeatActivity activity;
    final String seatInfo;

    public SelectSeatReleaseCallback(SelectSeatActivity selectseatactivity, String seat)
    {
        activity = selectseatactivity;
        seatInfo = seat;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        SelectSeatActivity.dismissWaitingDialog();
        // The commit button is enabled again on every outcome, a null response included.
        SelectSeatActivity.getCommitButton(activity).setEnabled(true);
        if(networkresponse != null && networkresponse.isSuccess())
            SelectSeatActivity.startOrderEdit(activity, seatInfo, false);
        else
        if(networkresponse != null && !StringUtils.isEmpty(networkresponse.getRetdesc()))
            SelectSeatActivity.showTipDialog(activity, networkresponse.getRetdesc());
    }
}
