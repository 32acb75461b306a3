/*
 * Callback that receives the CouponItem chosen from a coupon list.
 */
package unnamed;

import com.netease.movie.document.CouponItem;

public interface CouponSelectListener {
    public abstract void onCouponSelected(CouponItem couponItem);
}
