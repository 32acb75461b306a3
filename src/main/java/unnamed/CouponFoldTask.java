/*
 * Runs after a coupon row is laid out and uses the expanded text's line count to choose between
 * the two-line folded view and the full view. A description over two lines gets an arrow and a
 * pair of click listeners that flip the coupon's fold flag. A shorter one shows only the folded
 * view, with no listeners.
 */
package unnamed;

import android.view.View;

import com.netease.movie.R;
import com.netease.movie.document.CouponItem;

final class CouponFoldTask implements Runnable {
    final CouponAdapter adapter;
    final CouponViewHolder holder;
    final CouponItem coupon;

    CouponFoldTask(CouponAdapter adapter, CouponViewHolder holder, CouponItem coupon) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.coupon = coupon;
    }

    @Override
    public final void run() {
        // The coupon's fold flag, not the view, decides which text shows, so the choice survives
        // row recycling.
        if (this.holder.descExpand.getLineCount() > 2) {
            this.holder.expandImage.setVisibility(View.VISIBLE);
            if (coupon.isFoldDesc()) {
                holder.descFold.setVisibility(View.VISIBLE);
                holder.descExpand.setVisibility(View.GONE);
                holder.expandImage.setImageResource(R.drawable.icon_arrow_down_2);
            } else {
                holder.descFold.setVisibility(View.GONE);
                holder.descExpand.setVisibility(View.VISIBLE);
                holder.expandImage.setImageResource(R.drawable.icon_arrow_up_2);
            }

            holder.descFold.setOnClickListener(new ExpandClickListener(this));
            holder.descExpand.setOnClickListener(new CollapseClickListener(this));
        } else {
            holder.descFold.setOnClickListener(null);
            holder.descExpand.setOnClickListener(null);
            holder.expandImage.setVisibility(View.GONE);
            holder.descExpand.setVisibility(View.GONE);
            holder.descFold.setVisibility(View.VISIBLE);
        }

    }
}
