/*
 * Applies the circle-push setting fetched for the settings screen. The progress dialog is closed
 * first. Retcode 100 counts as success: pushReply "1" turns the notify flag on with the selected
 * icon, and any other value turns it off with the unselected icon. Any other non-null response
 * shows its description in a short toast. A null response does nothing more.
 */
package unnamed;

import android.widget.Toast;

import com.netease.movie.R;
import com.netease.movie.activities.SettingActivity;
import com.netease.movie.requests.GetUserCirclePushSettingRequest;

public final class SettingCirclePushCallback
    implements RequestCallback
{
    final SettingActivity activity;

    public SettingCirclePushCallback(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        // A failure while closing the progress dialog is swallowed, so the response is still
        // applied.
        try
        {
            SettingActivity settingactivity = activity;
            SettingActivity.dismissProgress();
        }
        catch(Exception exception) { }
        if(networkresponse != null && networkresponse.getRetcode() == 100)
        {
            if(((GetUserCirclePushSettingRequest.GetCircleUserPushResponse)networkresponse).getPushReply().equals("1"))
            {
                SettingActivity.setNotifyOpen(activity, true);
                SettingActivity.getCircleNotifyNoteImage(activity).setImageResource(R.drawable.icon_notify_selected);
            } else
            {
                SettingActivity.setNotifyOpen(activity, false);
                SettingActivity.getCircleNotifyNoteImage(activity).setImageResource(R.drawable.icon_notify_unselected);
            }
        } else
        if(networkresponse != null)
        {
            Toast.makeText(activity, networkresponse.getRetdesc(), Toast.LENGTH_SHORT).show();
        }
    }
}
