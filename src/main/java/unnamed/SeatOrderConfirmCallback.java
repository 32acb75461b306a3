/*
 * Handles the result of submitting a seat order for confirmation. Before anything else it hides
 * the loading view, re-enables the commit button and clears the list price flag. On success the
 * returned OrderPayVo is merged with local values, stored as the activity's data and forwarded to
 * OrderCommitActivity. On failure some return codes show a dialog that ends the screen, code 207
 * switches to list price and recomputes the total, and all others show a generic error.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.activities.SeatOrderEditActivity;
import com.netease.movie.document.OrderPayVo;
import com.netease.movie.requests.LocalComfirmRequest.LocalOrderConfirmResponse;
import com.netease.movie.requests.LocalComfirmRequest;
import com.netease.movie.view.CustomAlertDialog.Builder;

import com.netease.movie.view.CustomAlertDialog;
public final class SeatOrderConfirmCallback implements RequestCallback {
   final SeatOrderEditActivity activity;

   public SeatOrderConfirmCallback(SeatOrderEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRequestComplete(NetworkResponse result) {
      SeatOrderEditActivity.hideLoading();
      SeatOrderEditActivity.getCommitButton(this.activity).setEnabled(true);
      // Cleared on every result, so only the 207 branch below leaves it set.
      SeatOrderEditActivity.setListPriceFlag(this.activity, false);
      if(result != null && result.isSuccess() && result instanceof LocalComfirmRequest.LocalOrderConfirmResponse) {
         LocalComfirmRequest.LocalOrderConfirmResponse response = (LocalComfirmRequest.LocalOrderConfirmResponse)result;
         OrderPayVo orderPayVo = response.getOrderPayVo();
         if(orderPayVo != null) {
            // The price, wap flag, code and phone digits come from the activity's own order, so
            // the forwarded data keeps them; the product type is fixed to 4001.
            orderPayVo.setLocalPrice(SeatOrderEditActivity.getOrderPayVo(this.activity).getLocalPrice());
            orderPayVo.setLocalIsWap(SeatOrderEditActivity.getOrderPayVo(this.activity).isLocalIsWap());
            orderPayVo.setProductType(4001);
            orderPayVo.setMobile(SeatOrderEditActivity.getPhoneDigits(this.activity));
            orderPayVo.setCode(SeatOrderEditActivity.getOrderPayVo(this.activity).getCode());
            // Without a code list, the usable-code count stays as returned.
            if(response.getCodeList() != null) {
               orderPayVo.setCanUseCodeNum(response.getCodeList().length);
            }

            // With no OrderPayVo in the response, the activity's data is left alone and the intent
            // below forwards whatever it held before.
            SeatOrderEditActivity.setData(this.activity, JsonHelper.getInstance().toJson(orderPayVo));
         }

         Intent intent = new Intent(this.activity, OrderCommitActivity.class);
         intent.putExtra("data", SeatOrderEditActivity.getData(this.activity));
         // The price flag follows isSupportBack; the order id is stored and forwarded only when
         // that flag is true and an OrderPayVo came back.
         SeatOrderEditActivity.setPriceFlag(this.activity, response.isSupportBack());
         if(SeatOrderEditActivity.isPriceFlag(this.activity) && orderPayVo != null) {
            SeatOrderEditActivity.setOrderId(this.activity, orderPayVo.getOrderId());
            intent.putExtra("mOrderId", SeatOrderEditActivity.getOrderId(this.activity));
         }

         if(StringUtils.isNotEmpty(SeatOrderEditActivity.getGroupBuyId(this.activity))) {
            intent.putExtra("groupBuyId", SeatOrderEditActivity.getGroupBuyId(this.activity));
         }

         if(SeatOrderEditActivity.hasCoupon(this.activity)) {
            intent.putExtra("couponFilter", JsonHelper.getInstance().toJson(SeatOrderEditActivity.getCoupon(this.activity)));
         }

         // The activity receives 256 as the request code when OrderCommitActivity returns.
         this.activity.startActivityForResult(intent, 256);
      } else {
         // Only a LocalOrderConfirmResponse gets the code-specific handling; null or any other
         // type gets the generic message.
         if(result == null || !(result instanceof LocalComfirmRequest.LocalOrderConfirmResponse)) {
            SeatOrderEditActivity.showResponseError(this.activity, result, "提交订单失败");
            return;
         }

         LocalComfirmRequest.LocalOrderConfirmResponse errorResponse = (LocalComfirmRequest.LocalOrderConfirmResponse)result;
         switch(result.getRetcode()) {
         // Codes 201, 202, 203 and 208 show the server description in a dialog that cannot be
         // cancelled, so the user must press the button, and RefreshSeatClickListener then ends
         // the screen.
         case 201:
         case 202:
         case 203:
         case 208:
            (new CustomAlertDialog.Builder(this.activity)).setTitle("提示").setMessage(errorResponse.getRetdesc()).setPositiveButton("确定", new RefreshSeatClickListener(this, errorResponse)).setCancelable(false).create().show();
            return;
         default:
            SeatOrderEditActivity.showResponseError(this.activity, result, "提交订单失败");
            return;
         // For 207, the on-sale state is cleared, the list price flag is set back on and the total
         // is repriced; the description then shows in a dialog the user can dismiss.
         case 207:
            SeatOrderEditActivity.clearOnSale(this.activity);
            SeatOrderEditActivity.setListPriceFlag(this.activity, true);
            int buyCount = SeatOrderEditActivity.getOrderPayVo(this.activity).getBuyCount();
            // For example, a local price string "35.5" with a buyCount of 2 passes 35.5 and 2 to
            // updatePrice.
            float price = StringUtils.toFloat(SeatOrderEditActivity.getOrderPayVo(this.activity).getLocalPrice());
            SeatOrderEditActivity.updatePrice(this.activity, price, buyCount);
            (new CustomAlertDialog.Builder(this.activity)).setTitle("提示").setMessage(errorResponse.getRetdesc()).setPositiveButton("确定", null).create().show();
         }
      }

   }
}
