/*
 * Applies a coupon-list response to CouponFragment: it stops the refresh and loading indicators,
 * replaces the coupon list and records the use limit. It then tells the activity which state to
 * show through PositionListener.onItemChanged.
 */
package unnamed;

import com.netease.movie.activities.MyCouponsFragmentActivity;
import com.netease.movie.document.CouponItem;
import com.netease.movie.requests.GetMyCouponRequest.MyCouponResponse;

import com.netease.movie.requests.GetMyCouponRequest;
final class CouponListCallback implements RequestCallback {
    
    final private CouponFragment fragment;
    
    CouponListCallback(CouponFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onRequestComplete(final NetworkResponse request) {
        fragment.refreshView.finishRefresh();
        fragment.dismissLoading();
        // 1001 remains the state when the request fails; success replaces it with 1000 when
        // coupons arrived or 1002 when none did.
        fragment.loadState = 1001;
        if (request.isSuccess() && request instanceof GetMyCouponRequest.MyCouponResponse) {
            GetMyCouponRequest.MyCouponResponse timelyCouponsResponse = (GetMyCouponRequest.MyCouponResponse) request;
            CouponItem[] couponItems = timelyCouponsResponse.getCodeList();
            // Cleared on every successful response so a reload replaces the list instead of
            // appending to it.
            fragment.coupons.clear();
            if (couponItems != null && couponItems.length > 0) {
                for (CouponItem item : couponItems) {
                    fragment.coupons.add(item);
                }
                fragment.loadState = 1000;
            } else {
                fragment.loadState = 1002;
            }
            
            // Only the strings "true" and "1" turn the limit on; null or any other value leaves it
            // off.
            fragment.isUseLimit = timelyCouponsResponse.getIsUseLimite() != null && (timelyCouponsResponse.getIsUseLimite().equals("true")
                    || timelyCouponsResponse.getIsUseLimite().equals("1"));
            fragment.maxLimitNum = timelyCouponsResponse.getMaxLimiteNum();
            
            // 防止在已经离开Activity后继续更新UI及操作Activity
            if (!fragment.isActivityAlive()){
                // Returning here also skips updateHintView at the end.
                return;
            }

            // Example: with the limit on, maxLimitNum 3 and 5 coupons set the activity's limit
            // count and report 2; with 3 or fewer coupons, or with the limit off, it reports 5.
            if (fragment.maxLimitNum != -1 && fragment.maxLimitNum > 0 && fragment.isUseLimit && fragment.coupons.size() > fragment.maxLimitNum) {
                MyCouponsFragmentActivity.setLimitCount((MyCouponsFragmentActivity) fragment.getActivity(), fragment.maxLimitNum);
                ((PositionListener)fragment.getActivity()).onItemChanged(2);
            } else {
                ((PositionListener)fragment.getActivity()).onItemChanged(5);
            }
            
        } else {
            fragment.showError(request, "获取优惠券信息失败");
        }
        fragment.updateHintView();
    }
}
