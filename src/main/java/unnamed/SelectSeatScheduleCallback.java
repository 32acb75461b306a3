/*
 * Fills the seat-selection activity's schedule list from a schedule-in-cinema response and shows a
 * picker dialog for it. The waiting dialog is closed first. On success the cinema is stored, the
 * shared schedule list is replaced by the response's ticket units, and the picker opens only if
 * that list is not empty. Every other path reports through showError with one of two fixed
 * messages.
 */
package unnamed;

import com.netease.movie.activities.SelectSeatActivity;
import com.netease.movie.response.GetScheduleInCinemaResponse;

import java.util.Collections;

public final class SelectSeatScheduleCallback
    implements RequestCallback
{
    final SelectSeatActivity activity;

    public SelectSeatScheduleCallback(SelectSeatActivity selectseatactivity)
    {
        activity = selectseatactivity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        SelectSeatActivity.dismissWaitingDialog();
        if(networkresponse != null && networkresponse.isSuccess())
        {
            GetScheduleInCinemaResponse response = (GetScheduleInCinemaResponse)networkresponse;
            SelectSeatActivity.setCinema(activity, response.getCinema());
            if(response.getTicketUnitList() != null)
            {
                // Clearing before adding makes the list hold only this response's units, so
                // repeated loads don't pile up duplicates.
                SelectSeatActivity.getScheduleUnits(activity).clear();
                Collections.addAll(SelectSeatActivity.getScheduleUnits(activity), response.getTicketUnitList());
                if(SelectSeatActivity.getScheduleUnits(activity).size() > 0)
                    SelectSeatActivity.showScheduleDialog(activity, SelectSeatActivity.getScheduleUnits(activity));
                else
                    activity.showError(networkresponse, "\u6682\u65E0\u6392\u671F");
            } else
            {
                activity.showError(networkresponse, "\u83B7\u53D6\u573A\u6B21\u4FE1\u606F\u5931\u8D25");
            }
        } else
        {
            activity.showError(networkresponse, "\u83B7\u53D6\u573A\u6B21\u4FE1\u606F\u5931\u8D25");
        }
    }
}
