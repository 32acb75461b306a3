/*
 * Selecting a tag in the grid updates the shared selected index, redraws the grid so the highlight
 * moves, and shows the matching pager page.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.netease.movie.activities.RecommendArticleActivity;

public final class TagItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendArticleActivity activity;

	public TagItemClickListener(RecommendArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The index is set before notifyDataSetChanged because the grid adapter reads it while
		// redrawing its rows.
		RecommendArticleActivity.setSelectedIndex(this.activity, position);
		RecommendArticleActivity.getGridAdapter(this.activity).notifyDataSetChanged();
		RecommendArticleActivity.getViewPager(this.activity).setCurrentItem(position);
	}
}
