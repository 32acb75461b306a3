/*
 * Handles the reply to a cinema information correction: success shows a long thank-you toast and
 * closes the correction screen, otherwise the activity shows the error with a submit-failed
 * message.
 */
package unnamed;

import com.netease.movie.activities.CinemaInfoCorretActivity;

public final class CinemaInfoCorrectListener implements RequestCallback {

    final CinemaInfoCorretActivity activity;

    public CinemaInfoCorrectListener(CinemaInfoCorretActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse requestResult) {
        if (requestResult.isSuccess()) {
            ToastUtil.showLongToast(activity, "感谢您提供的信息");
            activity.finish();
        } else {
            activity.showError(requestResult, "提交失败");
        }
    }
}
