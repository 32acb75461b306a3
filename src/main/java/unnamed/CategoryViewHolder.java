/*
 * Holds one category item view and its text view, which the adapter fills in after construction.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class CategoryViewHolder extends ViewHolder4 {
	final CategoryScrollerAdapter owner;
	TextView categoryText;

	public CategoryViewHolder(CategoryScrollerAdapter owner, View itemView) {
		super(itemView);
		this.owner = owner;
	}
}
