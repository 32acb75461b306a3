/*
 * Handles the pay confirmation info reply for the order commit screen. On success it stores the
 * returned OrderPayVo, refreshes the order display and only then enables the commit button, so
 * committing waits for this data. A success without data, or dismissing the error dialog, ends the
 * activity with result 2000.
 */
package unnamed;

import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.document.OrderPayVo;
import com.netease.movie.requests.PayConfirmInfoRequest$PayConfirmInfoResponse;

public final class OrderCommitPayInfoCallback implements RequestCallback {
    final OrderCommitActivity activity;

    public OrderCommitPayInfoCallback(final OrderCommitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(final NetworkResponse response) {
        OrderCommitActivity.dismissWaitingDialog();
        if(response.isSuccess()) {
            OrderPayVo vo = ((PayConfirmInfoRequest$PayConfirmInfoResponse)response).getOrderPayVo();
            if(vo != null) {
                OrderCommitActivity.setOrderPayVo(this.activity, vo);
                OrderCommitActivity.updateOrderInfo(this.activity);
                OrderCommitActivity.getOrderCommitButton(this.activity).setEnabled(true);
            }
            else {
                ToastUtil.showLongToast(this.activity, "订单数据错误");
                this.activity.setResult(2000);
                this.activity.finish();
            }
        }
        else if(!this.activity.isFinishing() && !this.activity.payFlag) {
            OrderCommitActivity.showDialog(this.activity, response.getRetdesc(), new OrderCommitPayInfoDismissListener(this));
        }
    }
}
