/*
 * Holder for one pager page. It keeps its adapter and the page's content view, which
 * onCreateViewHolder sets.
 */
package unnamed;

import android.view.View;

public final class MoviePageHolder extends ViewHolder4 {
	final MovieViewPagerAdapter outerAdapter;
	View contentView;

	public MoviePageHolder(MovieViewPagerAdapter outerAdapter, View view) {
		super(view);
		this.outerAdapter = outerAdapter;
	}
}
