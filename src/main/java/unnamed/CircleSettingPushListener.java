/*
 * Applies the user's circle push setting once the server replies: retcode 100 with push reply "1"
 * turns notifications on and shows the selected icon, and any other reply value turns them off. A
 * failed reply shows the server's description as a toast, and a null reply changes nothing.
 */
package unnamed;

import android.widget.Toast;

import com.netease.movie.R;
import com.netease.movie.activities.CircleSettingActivity;
import com.netease.movie.requests.GetUserCirclePushSettingRequest.GetCircleUserPushResponse;

public final class CircleSettingPushListener implements RequestCallback {

    final CircleSettingActivity activity;

    public CircleSettingPushListener(CircleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse requestResult) {
        // Dismissal errors are swallowed so that the reply is still applied.
        try {
            CircleSettingActivity.dismissWaitingDialog();
        } catch (Exception e) {
        }
        if (requestResult != null && requestResult.getRetcode() == 100) {
            // 获取提醒设定
            GetCircleUserPushResponse response = (GetCircleUserPushResponse) requestResult;
            // Compared as a string, so "1" is the only value treated as enabled; "0" or "true"
            // both disable.
            if (response.getPushReply().equals("1")) {
                CircleSettingActivity.setNotifyEnabled(activity, true);
                CircleSettingActivity.getNotifyNoteIcon(activity).setImageResource(R.drawable.icon_notify_selected);
            } else {
                CircleSettingActivity.setNotifyEnabled(activity, false);
                CircleSettingActivity.getNotifyNoteIcon(activity).setImageResource(R.drawable.icon_notify_unselected);
            }
        } else if (requestResult != null) {
            Toast.makeText(activity, requestResult.getRetdesc(), Toast.LENGTH_SHORT).show();
        }
    }
}
