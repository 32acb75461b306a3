/*
 * Completes a coupon code exchange request. On every outcome it closes the exchange dialog and the
 * waiting dialog and reloads the coupon list. On a successful assign response it sets the list
 * state to 1000, shows a toast, clears the code field and sends message 1 to the UI handler after
 * 60 ms. Any other result goes to showError.
 */
package unnamed;

import com.netease.movie.activities.SelectCouponsActivity;
import com.netease.movie.requests.AssignCouponCodeRequest.AssignCodeResponse;

import com.netease.movie.requests.AssignCouponCodeRequest;
public final class CouponExchangeCallback implements RequestCallback {
   final SelectCouponsActivity activity;

   public CouponExchangeCallback(SelectCouponsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRequestComplete(NetworkResponse result) {
      SelectCouponsActivity.getExchangeDialog(this.activity).exchangeDialog.dismiss();
      SelectCouponsActivity.dismissWaitingDialog();
      SelectCouponsActivity.requestLoadCoupons(this.activity);
      // A null result or a response of another type takes the error branch.
      if(result != null && result.isSuccess() && result instanceof AssignCouponCodeRequest.AssignCodeResponse) {
         this.activity.listState = 1000;
         ToastUtil.showLongToast(this.activity, "兑换成功，赶快选座购票吧");
         SelectCouponsActivity.getCouponCodeEdit(this.activity).clearFocus();
         SelectCouponsActivity.getCouponCodeEdit(this.activity).setText("");
         SelectCouponsActivity.getUiHandler(this.activity).sendEmptyMessageDelayed(1, 60L);
      } else {
         this.activity.showError(result, "兑换失败");
      }
   }
}
