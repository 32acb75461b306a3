/*
 * Feeds a view pager from a fixed list of article list fragments, one page per entry, so a page's
 * position and its list index are the same number.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.netease.movie.activities.RecommendArticleActivity;

import java.util.List;

public final class ArticleFragmentPagerAdapter extends FragmentPagerAdapter {
	final RecommendArticleActivity activity;
	private List<ArticleListFragment> fragments;

	public ArticleFragmentPagerAdapter(RecommendArticleActivity activity,
			FragmentManager fragmentManager, List<ArticleListFragment> fragments) {
		// FragmentPagerAdapter creates and caches the fragments, and it calls getItem only for a
		// page the fragment manager does not already hold.
		super(fragmentManager);
		this.activity = activity;
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) this.fragments.get(position);
	}

	@Override
	public final int getCount() {
		return this.fragments.size();
	}
}
