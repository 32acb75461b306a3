/*
 * Unfolds the tapped coupon's description by clearing its fold flag and notifying the adapter, so
 * the rows are redrawn.
 */
package unnamed;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
    final CouponFoldTask task;

    ExpandClickListener(CouponFoldTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        this.task.coupon.setFoldDesc(false);
        this.task.adapter.notifyDataSetChanged();
    }
}
