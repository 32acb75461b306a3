/*
 * Handles the reply to a coupon-use check on the order commit screen. A successful reply of the
 * expected type applies the returned coupon, if there is one, and then shows the seat lock notice.
 * Any other reply shows the server's message in a dialog, and dismissing that dialog shows the
 * same notice.
 */
package unnamed;

import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.document.CouponItem;
import com.netease.movie.requests.CheckCouponUseRequest.CheckCouponUseResponse;

import com.netease.movie.requests.CheckCouponUseRequest;
public final class OrderCommitCouponCallback implements RequestCallback {
    final OrderCommitActivity activity;

    public OrderCommitCouponCallback(final OrderCommitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        // The waiting dialog is closed first on every path.
        OrderCommitActivity.dismissWaitingDialog();
        if(response.isSuccess() && (response instanceof CheckCouponUseRequest.CheckCouponUseResponse)) {
            CouponItem item = ((CheckCouponUseRequest.CheckCouponUseResponse)response).getCodeVo();
            // A successful reply with no coupon still reaches the notice; only the apply step is
            // skipped.
            if(item != null) {
                OrderCommitActivity.applyCoupon(this.activity, item);
            }

            this.activity.showSeatLockNotice(OrderCommitActivity.getProductType(this.activity));
        }
        else {
            OrderCommitActivity.showDialog(this.activity, response.getRetdesc(), new OrderCommitCouponDismissListener(this));
        }
    }
}
