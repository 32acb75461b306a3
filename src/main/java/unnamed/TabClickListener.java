/*
 * Moves the article view pager to the page whose index is stored as an Integer tag on the tapped
 * view, such as a category strip item.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.RecommendArticleActivity;

public final class TabClickListener implements View.OnClickListener {
	final RecommendArticleActivity activity;

	public TabClickListener(RecommendArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The tapped view must carry an Integer tag; tag n shows page n.
		RecommendArticleActivity.getViewPager(this.activity).setCurrentItem(
				((Integer) view.getTag()).intValue());
	}
}
