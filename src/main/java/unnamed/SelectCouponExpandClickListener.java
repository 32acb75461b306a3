/*
 * Expands a coupon description when its folded text is tapped: it clears the item's fold flag and
 * redraws the list, which re-runs FoldRunnable to swap the views.
 */
package unnamed;

import android.view.View;

final class SelectCouponExpandClickListener implements View.OnClickListener{
	final FoldRunnable parent;
	
	SelectCouponExpandClickListener(FoldRunnable parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View v) {
		parent.item.setFoldDesc(false);
		parent.adapter.notifyDataSetChanged();
	}
	
}
