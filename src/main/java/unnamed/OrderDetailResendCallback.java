/*
 * Reports the result of a resend request: a toast on success, otherwise showError with a fallback
 * failure text. A null response takes the error path.
 */
package unnamed;

import com.netease.movie.activities.OrderDetailActivity;

public final class OrderDetailResendCallback implements RequestCallback {
    final OrderDetailActivity activity;

    public OrderDetailResendCallback(final OrderDetailActivity arg) {
        super();
        this.activity = arg;
    }

    @Override
    public final void onRequestComplete(final NetworkResponse response) {
        if(response != null && response.isSuccess()) {
            ToastUtil.showLongToast(this.activity, "发送成功");
        }
        else {
            this.activity.showError(response, "发送失败");
        }
    }
}
