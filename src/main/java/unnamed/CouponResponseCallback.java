/*
 * Handles the coupon-list response for the order page. A successful coupon response stores the
 * list on the activity, recounts the coupon total, decides whether codes may be used and asks the
 * activity to redraw its coupon state. Null, failed or other response types change nothing.
 */
package unnamed;

import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.document.CouponItem;
import com.netease.movie.requests.GetMyCouponRequest;

public final class CouponResponseCallback implements RequestCallback {
	final OrderCommitActivity activity;
	
	public CouponResponseCallback(OrderCommitActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		if (response != null && response.isSuccess()) {
			if (response instanceof GetMyCouponRequest.MyCouponResponse) {
                GetMyCouponRequest.MyCouponResponse couponResponse = (GetMyCouponRequest.MyCouponResponse) response;
                OrderCommitActivity.setCoupons(activity, couponResponse.getCodeList());
                // The total is reset before summing so repeated responses don't add up; counts 2
                // and 3 give 5. A null list leaves the old total as it was.
                if (OrderCommitActivity.getCoupons(activity) != null) {
                	OrderCommitActivity.resetCouponCount(activity);
        			for (CouponItem item : OrderCommitActivity.getCoupons(activity)) {
        				OrderCommitActivity.addCouponCount(activity, item.getCount());
        			}
                }
                
                // A missing flag counts as allowed; otherwise only the exact string "true" allows
                // codes, so "TRUE" or "false" disable them.
                if (couponResponse.getCanUseCode() == null) {
        			OrderCommitActivity.getOrderPayVo(activity).setCanUseCode(true);
                } else if (couponResponse.getCanUseCode().equals("true")) {
                	OrderCommitActivity.getOrderPayVo(activity).setCanUseCode(true);
                } else {
                	OrderCommitActivity.getOrderPayVo(activity).setCanUseCode(false);
                    // The reason is copied only when present, so a null keeps whatever reason the
                    // pay object already held.
                    if (couponResponse.getCanNotUseCodeReason() != null) {
                    	OrderCommitActivity.getOrderPayVo(activity).setCanNotUseCodeReason(couponResponse
                                .getCanNotUseCodeReason());
                    }
                }
                
                OrderCommitActivity.refreshCouponState(activity);
            }
		}
	}
}
