/*
 * Folds the tapped coupon's description by flagging the coupon and notifying the adapter, whose
 * next redraw reruns the fold logic.
 */
package unnamed;

import android.view.View;

final class CollapseClickListener implements View.OnClickListener {
    final CouponFoldTask task;

    CollapseClickListener(CouponFoldTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        this.task.coupon.setFoldDesc(true);
        this.task.adapter.notifyDataSetChanged();
    }
}
