/*
 * Opens the circle user center for a logged-in user with a positive circle user id. Anyone else is
 * sent to LoginActivity, started for result with request code 1001 and a slide-up transition. Each
 * handled click deactivates the activity and starts a TabCircleDelayedRefreshThread that calls
 * activate one second later. While the activity is inactive, clicks return early.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.TabCircleActivity;
import com.netease.movie.document.UserInfo;

public final class TabCircleUserCenterClickListener implements View.OnClickListener {

    final TabCircleActivity activity;

    public TabCircleUserCenterClickListener(final TabCircleActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (!TabCircleActivity.isActive(activity)) {
            return;
        }
        
        TabCircleActivity.deactivate(activity);
        UserInfo userinfo = MovieDataManager.getInstance().getUserInfo();
        // Both checks must hold, so a logged-in user with circle id 0 is still sent to login.
        if (userinfo.getLoginStatus() && userinfo.getCircleUserId() > 0) {
            AppServices
                    .getInstance()
                    .uiBusService
                    .openUri(
                            (new StringBuilder())
                                    .append("movieticket163.appinterface://circleUserCenter?userId=")
                                    .append(userinfo.getCircleUserId())
                                    .toString(), null);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 1001);
            activity.applySlideUpTransition();
        }
        (new TabCircleDelayedRefreshThread(activity, (byte) 0)).start();
    }
}
