/*
 * Collapses a coupon description when its expanded text is tapped: it sets the item's fold flag
 * and redraws the list, which re-runs FoldRunnable to swap the views.
 */
package unnamed;

import android.view.View;

final class SelectCouponCollapseClickListener implements View.OnClickListener {
	final FoldRunnable parent;
	
	SelectCouponCollapseClickListener(FoldRunnable parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View v) {
		parent.item.setFoldDesc(true);
		parent.adapter.notifyDataSetChanged();
	}
	
};
