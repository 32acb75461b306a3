/*
 * Click listener for the home screen's refresh hint that reloads everything through refreshAllFor;
 * the clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import com.netease.movie.fragments.TabHomeFragment;

public final class RefreshHintClickListener implements View.OnClickListener {
    final TabHomeFragment fragment;

    public RefreshHintClickListener(TabHomeFragment tabHomeFragment) {
        this.fragment = tabHomeFragment;
    }

    @Override
    public final void onClick(View view) {
        TabHomeFragment.refreshAllFor(this.fragment);
    }
}
