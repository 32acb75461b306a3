/*
 * Handles the result of a version check from the settings screen. A successful
 * VersionCheckResponse goes to a new VersionUpdateDialog with false as the second argument. A
 * failure or a null response shows a long toast with the fetch-failed string.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.SettingActivity;
import com.netease.movie.requests.CheckVersionRequest;

public final class SettingVersionCheckCallback
    implements RequestCallback
{
    final SettingActivity activity;

    public SettingVersionCheckCallback(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        if(networkresponse != null && networkresponse.isSuccess())
        {
            // A successful response of any other type does nothing.
            if(networkresponse instanceof CheckVersionRequest.VersionCheckResponse)
            {
                CheckVersionRequest.VersionCheckResponse response = (CheckVersionRequest.VersionCheckResponse)networkresponse;
                (new VersionUpdateDialog(activity)).checkVersion(response, false);
            }
        } else
        {
            String s = activity.getString(R.string.error_fail_to_get_versino);
            String message = s;
            // The response's debug info is added only when a response exists, so a null response
            // shows just the bare string.
            if(networkresponse != null)
                message = s + networkresponse.getDebugInfo();
            ToastUtil.showLongToast(activity, message);
        }
    }
}
