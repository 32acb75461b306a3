/*
 * Handles the identity verification reply and sets the screen state from it.
 */
package unnamed;

import com.netease.movie.activities.shakeactivity.ShakeActivity;
import com.netease.movie.requests.CheckVerificationRequest;

public final class VerifyIdentityCallback implements RequestCallback {
    final ShakeActivity activity;

    public VerifyIdentityCallback(ShakeActivity context) {
        this.activity = context;
    }

    public final void onRequestComplete(NetworkResponse response) {
        // There are three outcomes. A verified reply sets state 104 and queries the award status.
        // A reply without an exception that failed or has another type sets 103 with no message. A
        // null reply, or one with an exception, sets 105 and shows an error.
        if (response != null && response.isSuccess() && (response instanceof CheckVerificationRequest.CheckVerificationResponse)) {
            ShakeActivity.setState(activity, 104);
            ShakeActivity.refreshViewFor(activity);
            ShakeActivity.queryAwardStatus(activity);
        } else if (response != null && response.getException() == null) {
            ShakeActivity.setState(activity, 103);
        } else {
            ShakeActivity.setState(activity, 105);
            activity.showError(response, "验证身份信息失败");
        }
        ShakeActivity.refreshViewFor(activity);
    }
}
