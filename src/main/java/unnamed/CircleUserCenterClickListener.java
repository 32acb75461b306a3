/*
 * Opens the user's circle page on click, or the login screen when there is no logged-in circle
 * user, behind a one-second click gate.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.CircleActivity;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.document.UserInfo;

/**
 * 我的圈子个人页面
 */
public final class CircleUserCenterClickListener implements View.OnClickListener {

    final CircleActivity activity;

    public CircleUserCenterClickListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // canRefresh and disableRefreshFor close the gate here and CircleDelayedRefreshThread
        // reopens it after one second, so repeated taps in that window do nothing.
        if (CircleActivity.canRefresh(activity)) {
            CircleActivity.disableRefreshFor(activity);
            UserInfo user = MovieDataManager.getInstance().getUserInfo();
            // Both a login and a positive circle user id are needed; a logged-in user whose circle
            // id is 0 is sent to login too.
            if (user.getLoginStatus() && user.getCircleUserId() > 0) {
                String openUrl = "movieticket163.appinterface://circleUserCenter?userId=";
                openUrl += user.getCircleUserId();
                AppServices.getInstance().uiBusService.openUri(openUrl, null);
            } else {
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(loginIntent, 1001);
                activity.slideInTransition();
            }
            (new CircleDelayedRefreshThread(activity, (byte) 0)).start();
        }
    }
}
