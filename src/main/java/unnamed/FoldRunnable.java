/*
 * Decides whether a coupon description needs folding, after that description has been laid out.
 * SelectableCouponAdapter posts it onto the expanded description view, and it reads that view's
 * line count. Beyond two lines it shows the arrow, picks the folded or expanded text by the item's
 * isFoldDesc flag and wires both texts to toggle it. Otherwise the folded text is shown alone,
 * with no listeners.
 */
package unnamed;

import android.view.View;

import com.netease.movie.R;
import com.netease.movie.document.CouponItem;

final class FoldRunnable implements Runnable{
	final SelectableCouponAdapter adapter;
	final CouponHolder holder;
	final CouponItem item;
	
	FoldRunnable(SelectableCouponAdapter adapter, CouponHolder holder, CouponItem item){
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}
	
	@Override
	public final void run() {
		// getLineCount reports lines only after the TextView has been laid out, which is why this
		// runs from post. Both description views hold the same text, so the expanded one's count
		// decides.
		if(holder.descExpandText.getLineCount() > 2){
			//显示箭头
			holder.expandArrow.setVisibility(View.VISIBLE);
			if(item.isFoldDesc()){
				holder.descFoldText.setVisibility(View.VISIBLE);
				holder.descExpandText.setVisibility(View.GONE);
				holder.expandArrow.setImageResource(R.drawable.icon_arrow_down_2);
			}
			else{
				holder.descFoldText.setVisibility(View.GONE);
				holder.descExpandText.setVisibility(View.VISIBLE);
				holder.expandArrow.setImageResource(R.drawable.icon_arrow_up_2);
			}
			// The listeners flip the item's flag and refresh the list, which rebinds the row and
			// posts a new FoldRunnable with the new state.
			holder.descFoldText.setOnClickListener(new SelectCouponExpandClickListener(this));
			holder.descExpandText.setOnClickListener(new SelectCouponCollapseClickListener(this));
		}
		else{
			// Listeners are removed so a recycled row with a short description ignores taps.
			holder.descFoldText.setOnClickListener(null);
			holder.descExpandText.setOnClickListener(null);
			holder.expandArrow.setVisibility(View.GONE);
			holder.descExpandText.setVisibility(View.GONE);
			holder.descFoldText.setVisibility(View.VISIBLE);
		}
	}
};
