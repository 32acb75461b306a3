/*
 * Applies a loaded coupon list to the picker. The list state is set to 1001 first and stays 1001
 * on failure. On success the raw usable array is stored as the available coupons and copied into
 * the usable list, and the unusable array is copied into its own list. The state then becomes 1000
 * or 1002. On both paths the loading view, the refresh view and the list-state display are updated
 * at the end.
 */
package unnamed;

import com.netease.movie.activities.SelectCouponsActivity;
import com.netease.movie.document.CouponItem;
import com.netease.movie.requests.GetMyCouponRequest.MyCouponResponse;

import com.netease.movie.requests.GetMyCouponRequest;
public final class CouponListLoadCallback implements RequestCallback {
   final SelectCouponsActivity activity;

   public CouponListLoadCallback(SelectCouponsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRequestComplete(NetworkResponse result) {
      this.activity.listState = 1001;
      SelectCouponsActivity.dismissWaitingDialog();
      if(result.isSuccess() && result instanceof GetMyCouponRequest.MyCouponResponse) {
         GetMyCouponRequest.MyCouponResponse response = (GetMyCouponRequest.MyCouponResponse)result;
         CouponItem[] codeList = response.getCodeList();
         CouponItem[] unusableCodeList = response.getUnusableCodeList();
         SelectCouponsActivity.setAvailableCoupons(this.activity, codeList);
         // Both lists are cleared before filling, so a reload replaces the entries instead of
         // appending; a null or empty array leaves its list empty.
         SelectCouponsActivity.getUsableCoupons(this.activity).clear();
         if(codeList != null && codeList.length > 0) {
            int length = codeList.length;

            for(int i = 0; i < length; ++i) {
               CouponItem item = codeList[i];
               SelectCouponsActivity.getUsableCoupons(this.activity).add(item);
            }
         }

         SelectCouponsActivity.getUnusableCoupons(this.activity).clear();
         if(unusableCodeList != null && unusableCodeList.length > 0) {
            int length = unusableCodeList.length;

            for(int i = 0; i < length; ++i) {
               CouponItem item = unusableCodeList[i];
               SelectCouponsActivity.getUnusableCoupons(this.activity).add(item);
            }
         }

         // For example, 0 usable and 2 unusable coupons give 1000; both lists empty give 1002.
         this.activity.listState = SelectCouponsActivity.getUnusableCoupons(this.activity).size() != 0 || SelectCouponsActivity.getUsableCoupons(this.activity).size() != 0?1000:1002;
      } else {
         this.activity.showError(result, "获取优惠券信息失败");
      }

      this.activity.hideLoading();
      SelectCouponsActivity.getRefreshView(this.activity).finishRefresh();
      SelectCouponsActivity.showListState(this.activity);
   }
}
