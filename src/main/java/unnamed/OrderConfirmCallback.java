/*
 * Handles the server's reply to an order confirmation sent from OrderEditActivity. A successful
 * reply is merged with the activity's local order fields, serialized to JSON and passed on to
 * OrderCommitActivity. A failed reply shows an error, shows a notice whose OK button closes the
 * edit screen through OrderRefreshClickListener, or drops the price back to the list price.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.activities.OrderEditActivity;
import com.netease.movie.document.OrderPayVo;
import com.netease.movie.requests.LocalComfirmRequest.LocalOrderConfirmResponse;
import com.netease.movie.view.CustomAlertDialog;

public final class OrderConfirmCallback implements RequestCallback {
    final OrderEditActivity activity;

    public OrderConfirmCallback(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        // These steps run first, so the screen is unlocked on every branch, including a null
        // response.
        OrderEditActivity.dismissWaitingDialog();
        OrderEditActivity.getCommitButton(this.activity).setEnabled(true);
        if (response != null && response.isSuccess() && (response instanceof LocalOrderConfirmResponse)) {
            OrderPayVo vo = ((LocalOrderConfirmResponse) response).getOrderPayVo();
            if (vo != null) {
                // These local fields come from the order the activity holds and overwrite whatever
                // the returned object carries. If vo is null, the order data stored earlier is
                // passed on unchanged.
                vo.setLocalPrice(OrderEditActivity.getOrderPayVo(this.activity).getLocalPrice());
                vo.setLocalIsWap(OrderEditActivity.getOrderPayVo(this.activity).isLocalIsWap());
                vo.setProductType(OrderEditActivity.getOrderType(this.activity));
                vo.setMobile(OrderEditActivity.getMobileNumber(this.activity));
                OrderEditActivity.setOrderData(this.activity, JsonHelper.getInstance().toJson(vo));
            }
            Intent intent = new Intent(this.activity, OrderCommitActivity.class);
            intent.putExtra("data", OrderEditActivity.getOrderData(this.activity));
            if (StringUtils.isNotEmpty(OrderEditActivity.getGroupBuyId(this.activity))) {
                intent.putExtra("groupBuyId", OrderEditActivity.getGroupBuyId(this.activity));
            }
            if (OrderEditActivity.hasCouponFilter(this.activity)) {
                intent.putExtra("couponFilter", JsonHelper.getInstance().toJson(OrderEditActivity.getCouponRange(this.activity)));
            }
            // Request code 256 identifies this launch when its result comes back to the activity.
            this.activity.startActivityForResult(intent, 256);
        } else if (response == null || !(response instanceof LocalOrderConfirmResponse)) {
            this.activity.showError(response, "提交订单失败");
        } else {
            LocalOrderConfirmResponse confirmResponse = (LocalOrderConfirmResponse) response;
            switch (response.getRetcode()) {
                case 201:
                case 202:
                case 203:
                case 208:
                    // The dialog cannot be cancelled, so OK is the only way out; it closes the
                    // edit screen and reports whether seats need refreshing.
                    new CustomAlertDialog.Builder(this.activity).setTitle("提示").setMessage(confirmResponse.getRetdesc()).setPositiveButton("确定", new OrderRefreshClickListener(this, confirmResponse)).setCancelable(false).create().show();
                    return;
                case 207:
                    // Once the sale is cleared, the order falls back to its list price, and the
                    // shown total is recomputed for the same buy count before the notice appears.
                    OrderEditActivity.clearOnSale(this.activity);
                    OrderEditActivity.getOrderPayVo(this.activity).setLocalPrice(OrderEditActivity.getOrderPayVo(this.activity).getLocalListPrice());
                    int count = OrderEditActivity.getOrderPayVo(this.activity).getBuyCount();
                    OrderEditActivity.refreshPrice(this.activity, StringUtils.toFloat(OrderEditActivity.getOrderPayVo(this.activity).getLocalPrice()), count);
                    new CustomAlertDialog.Builder(this.activity).setTitle("提示").setMessage(confirmResponse.getRetdesc()).setPositiveButton("确定", null).create().show();
                    return;
                default:
                    this.activity.showError(response, "提交订单失败");
                    return;
            }
        }
    }
}
