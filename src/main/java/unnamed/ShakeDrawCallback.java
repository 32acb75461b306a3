/*
 * Handles the reply to a shake draw request. A failed reply reports an empty draw result and
 * clears the shake flag. A good reply stores the new award result, reports the draw, checks Weibo
 * forwarding and fills prize names. The view is refreshed in both cases.
 */
package unnamed;

import com.netease.movie.activities.shakeactivity.ShakeActivity;
import com.netease.movie.requests.CheckUserAwardStatusRequest.UserAwardResult;
import com.netease.movie.requests.ShakeDrawRequest;
import com.netease.movie.requests.ShakeDrawRequest.DrawResult;

public final class ShakeDrawCallback implements RequestCallback {
    final ShakeActivity activity;

    public ShakeDrawCallback(ShakeActivity context) {
        this.activity = context;
    }

    public final void onRequestComplete(NetworkResponse response) {
        // The draw phase is reset first, for every reply.
        ShakeActivity.resetDrawPhase(activity);
        if (response == null || !response.isSuccess() || !(response instanceof ShakeDrawRequest.ShakeDrawResponse)) {
            // Passing null hands the failure to the same draw handling used for real results.
            ShakeActivity.handleDrawResult(activity, null);
            ShakeActivity.resetShakeFlag(activity);
            ShakeActivity.refreshViewFor(activity);
            return;
        }

        ShakeDrawRequest.ShakeDrawResponse drawResponse = (ShakeDrawRequest.ShakeDrawResponse) response;
        DrawResult drawResult = drawResponse.getDrawResult();
        ShakeActivity.setUserAwardResult(activity, drawResponse.getAuthResult());
        // A draw result with an empty status is not reported.
        if (drawResult != null && !StringUtils.isEmpty(drawResult.getStatus())) {
            ShakeActivity.handleDrawResult(activity, drawResult);
        }
        // An unauthorized user ("0") with no chances left, such as a remaining count of 0 after
        // the last draw, gets award status 204 and an immediate refresh.
        if (ShakeActivity.getUserAwardResult(activity) != null && "0".equals(ShakeActivity.getUserAwardResult(activity).getIsAuthorized()) && ShakeActivity.getUserAwardResult(activity).getRemainCount() == 0) {
            ShakeActivity.setAwardStatus(activity, 204);
            ShakeActivity.refreshViewFor(activity);
        }
        ShakeActivity.checkWeiboForwarded(ShakeActivity.getUserAwardResult(activity));
        UserAwardResult authResult = drawResponse.getAuthResult();
        if (authResult != null) {
            ShakeActivity.fillPrizeNames(activity, authResult);
        }
        ShakeActivity.refreshViewFor(activity);
    }
}
