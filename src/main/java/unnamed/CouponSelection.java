/*
 * Pairs one coupon with a selected flag for the order commit screen; the flag starts true and the
 * coupon stays null until assigned.
 */
package unnamed;

import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.document.CouponItem;

public final class CouponSelection {
    public CouponItem coupon;
    final OrderCommitActivity activity;
    public boolean selected;

    public CouponSelection(final OrderCommitActivity activity) {
        super();
        this.activity = activity;
        this.selected = true;
    }

    /**
     * Delegates to the one-argument constructor, so selected starts true here too.
     */
    public CouponSelection(final OrderCommitActivity activity, byte arg2) {
        this(activity);
    }
}
