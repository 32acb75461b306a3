/*
 * Handles the reply to the award status query and updates the screen from it.
 */
package unnamed;

import com.netease.movie.activities.shakeactivity.ShakeActivity;
import com.netease.movie.requests.CheckUserAwardStatusRequest;
import com.netease.movie.requests.CheckUserAwardStatusRequest.UserAwardResult;

public final class CheckAwardStatusCallback implements RequestCallback {
    final ShakeActivity activity;

    public CheckAwardStatusCallback(ShakeActivity context) {
        this.activity = context;
    }

    public final void onRequestComplete(NetworkResponse response) {
        // Failed is the default; it stays only when the reply fails, has another type or carries
        // no result, because a usable result replaces it below.
        ShakeActivity.setAwardStatus(activity, ShakeActivity.AWARD_STATE_FAILED);
        if (response != null && response.isSuccess() && (response instanceof CheckUserAwardStatusRequest.CheckUserAwardResponse)) {
            UserAwardResult result = ((CheckUserAwardStatusRequest.CheckUserAwardResponse) response).getAuthResult();
            // Prize names are filled even when the result is null, before the null check.
            ShakeActivity.fillPrizeNames(activity, result);
            if (result != null) {
                ShakeActivity.setUserAwardResult(activity, result);
                ShakeActivity.setVerifyCode(activity, result.getAuthType());
                ShakeActivity.setAwardStatus(activity, ShakeActivity.resolveAwardState(result));
                // Checks the Weibo forwarding state against the result just stored.
                ShakeActivity.checkWeiboForwarded(ShakeActivity.getUserAwardResult(activity));
            }
        }
        ShakeActivity.refreshViewFor(activity);
    }
}
