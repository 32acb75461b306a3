/*
 * Handles the reply to the phone binding request. Whatever the outcome, the confirm button is
 * re-enabled and the dialog dismissed. A failure shows a bind-failed error. A success moves to the
 * show-award state with the award status waiting, refreshes, requests the award status and shows a
 * success toast.
 */
package unnamed;

import com.netease.movie.activities.shakeactivity.ShakeActivity;
import com.netease.movie.requests.VerifyPhoneNumRequest;

public final class BindPhoneCallback implements RequestCallback {
    final ShakeActivity activity;

    public BindPhoneCallback(ShakeActivity context) {
        this.activity = context;
    }

    public final void onRequestComplete(NetworkResponse response) {
        ShakeActivity.getPhoneDialogViews(activity).confirmButton.setEnabled(true);
        ShakeActivity.getPhoneDialogViews(activity).dialog.dismiss();
        if (response == null || !response.isSuccess() || !(response instanceof VerifyPhoneNumRequest.VerifyCodeResponse)) {
            activity.showError(response, "绑定失败");
            return;
        }

        ShakeActivity.getPhoneDialogViews(activity).dialog.dismiss();
        ShakeActivity.setState(activity, ShakeActivity.STATE_SHOW_AWARD);
        ShakeActivity.setAwardStatus(activity, ShakeActivity.AWARD_STATE_WAIT);
        ShakeActivity.refreshViewFor(activity);
        ShakeActivity.queryAwardStatus(activity);
        ToastUtil.showLongToast(activity, "验证成功");
    }
}
