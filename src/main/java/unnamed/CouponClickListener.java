/*
 * Reports a tapped coupon row. Each instance is bound to one CouponItem and passes it to the
 * owning adapter's listener.
 */
package unnamed;

import android.view.View;

import com.netease.movie.document.CouponItem;

final class CouponClickListener implements View.OnClickListener {
    final CouponAdapter owner;
    final CouponItem item;

    CouponClickListener(CouponAdapter adapter, CouponItem couponItem) {
        owner = adapter;
        item = couponItem;
    }

    public final void onClick(View view) {
        // Nothing happens when the adapter has no listener.
        if (owner.listener != null)
            owner.listener.onCouponSelected(item);
    }
}
