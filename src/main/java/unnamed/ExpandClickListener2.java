package unnamed;

import android.view.View;

/**
 * Expands the item's description and rebinds the list, which reapplies visibility.
 */
final class ExpandClickListener2 implements View.OnClickListener{
	final FoldRunnable parent;
	
	ExpandClickListener2(FoldRunnable parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View v) {
		parent.item.setFoldDesc(false);
		parent.adapter.notifyDataSetChanged();
	}
	
}
