/*
 * Turns a pay confirmation reply into a repayment attempt. It copies the usable code count into
 * the OrderPayVo and serializes the object to JSON. It then opens OrderCommitActivity with the
 * rePay flag and that JSON, expecting a result under request code 1002.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.activities.OrderDetailActivity;
import com.netease.movie.document.OrderPayVo;
import com.netease.movie.requests.PayConfirmInfoRequest$PayConfirmInfoResponse;

public final class OrderDetailRepayCallback implements RequestCallback {
    final OrderDetailActivity activity;

    public OrderDetailRepayCallback(final OrderDetailActivity arg) {
        super();
        this.activity = arg;
    }

    @Override
    public final void onRequestComplete(final NetworkResponse response) {
        OrderDetailActivity.dismissWaitingDialog();
        if(response.isSuccess()) {
            PayConfirmInfoRequest$PayConfirmInfoResponse payResponse = (PayConfirmInfoRequest$PayConfirmInfoResponse)response;
            OrderPayVo payVo = payResponse.getOrderPayVo();
            // A successful reply without an OrderPayVo does nothing, and no message is shown.
            if(payVo != null) {
                // With no code list, canUseCodeNum keeps its previous value; with three codes it
                // becomes 3.
                if(payResponse.getCodeList() != null) {
                    payVo.setCanUseCodeNum(payResponse.getCodeList().length);
                }

                String json = JsonHelper.getInstance().toJson(payVo);
                Intent intent = new Intent(this.activity, OrderCommitActivity.class);
                intent.putExtra("rePay", true);
                intent.putExtra("data", json);
                this.activity.startActivityForResult(intent, 1002);
            }
        }
        else {
            this.activity.showError(response, "");
        }
    }
}
