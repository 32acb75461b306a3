/*
 * Serves a given list of fragments to the pager: the page count is the list size, and page i is
 * the fragment at index i.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 多fragment适配器
 */
public final class FragmentListAdapter extends FragmentPagerAdapter {
	List<Fragment> fragments;

	public FragmentListAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
