/*
 * Handles the reply to the request that grants extra shake chances after a Weibo share: it clears
 * the shake flag, shows a share-failed error on a failed or wrongly typed reply, and otherwise
 * stores the new award result, sets the award status, shows the server's add message and refreshes
 * the view.
 */
package unnamed;

import com.netease.movie.activities.shakeactivity.ShakeActivity;
import com.netease.movie.requests.WeiboNotifyAddChance;

public final class AddChanceCallback implements RequestCallback {
    final ShakeActivity activity;

    public AddChanceCallback(ShakeActivity context) {
        this.activity = context;
    }

    public final void onRequestComplete(NetworkResponse response) {
        // The flag is cleared before any check, so a failed reply still lets the user shake again.
        ShakeActivity.resetShakeFlag(activity);
        if (response == null || !response.isSuccess() || !(response instanceof WeiboNotifyAddChance.NotifyAddChanceResponse)) {
            activity.showError(response, "分享失败");
            return;
        }

        WeiboNotifyAddChance.NotifyAddChanceResponse addChanceResponse = (WeiboNotifyAddChance.NotifyAddChanceResponse) response;
        ShakeActivity.setUserAwardResult(activity, addChanceResponse.getAuthResult());
        ShakeActivity.setAwardStatus(activity, ShakeActivity.resolveAwardState(ShakeActivity.getUserAwardResult(activity)));
        ShakeActivity.setAwardStatus(activity, ShakeActivity.AWARD_STATE_ALIVE);
        // The add result is optional; without it no message dialog is shown.
        if (((WeiboNotifyAddChance.NotifyAddChanceResponse) response).getAddResult() != null) {
            ShakeActivity.getAwardDialogViews(activity).showMessage(((WeiboNotifyAddChance.NotifyAddChanceResponse) response).getAddResult().msg);
        }
        ShakeActivity.refreshViewFor(activity);
        if (((WeiboNotifyAddChance.NotifyAddChanceResponse) response).getAddResult() != null) {
            "1".equals(((WeiboNotifyAddChance.NotifyAddChanceResponse) response).getAddResult().status);
        }
    }
}
