/*
 * Broadcast receiver for the movie tab, registered through the fragment's host on four actions. A
 * city change marks a pending refresh and refreshes at once only when the fragment is resumed. A
 * want-see change only redraws the views. A single tap on the "movie" tab scrolls the list to the
 * top. A double tap refreshes the pull view and reloads movies using the left toggle's state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.netease.movie.fragments.TabTicketsMovieFragment;

public final class MovieTabReceiver extends BroadcastReceiver {
	TabTicketsMovieFragment fragment;

	public MovieTabReceiver(TabTicketsMovieFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("city_changed".equals(action)) {
			TabTicketsMovieFragment.markPendingRefresh(this.fragment);
			if (this.fragment.resumed) {
				TabTicketsMovieFragment.refreshData(this.fragment);
			}
		} else if ("my_want_see_movie".equals(action)) {
			TabTicketsMovieFragment.updateViews(this.fragment);
		} else if ("come.netease.movie.ACTION_SINGLE_TAP".equals(action)) {
			// The extra under the action's own key names the tapped tab.
			String tag = intent.getStringExtra("come.netease.movie.ACTION_SINGLE_TAP");

			if ("movie".equals(tag) && TabTicketsMovieFragment.getMovieListView(this.fragment) != null
					&& TabTicketsMovieFragment.getMovieListView(this.fragment).getListView() != null) {

				// Below FROYO (API 8), smoothScrollToPosition is unavailable, so the list jumps
				// with scrollTo.
				if (DeviceStatus.getInstance().getSdkVersion() < Build.VERSION_CODES.FROYO) {
					TabTicketsMovieFragment.getMovieListView(this.fragment).getListView().scrollTo(
							0, 0);
				} else {
					TabTicketsMovieFragment.getMovieListView(this.fragment).getListView()
							.smoothScrollToPosition(0);
				}
			}
		} else if ("come.netease.movie.ACTION_DOUBLE_TAP".equals(action)) {
			String tag = intent.getStringExtra("come.netease.movie.ACTION_DOUBLE_TAP");

			if ("movie".equals(tag)) {
				TabTicketsMovieFragment.getRefreshView(this.fragment).refresh();
				// The left toggle's checked state is passed unchanged to loadMovies.
				TabTicketsMovieFragment.loadMovies(this.fragment, TabTicketsMovieFragment.getLeftToggle(this.fragment).isChecked());
			}
		}
	}

	public final void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("city_changed");
		filter.addAction("my_want_see_movie");
		filter.addAction("come.netease.movie.ACTION_SINGLE_TAP");
		filter.addAction("come.netease.movie.ACTION_DOUBLE_TAP");
		// Registered through the host, so unregisterReceivers must go through the same host.
		TabTicketsMovieFragment.getHost(this.fragment).registerReceiver(this, filter);
	}

	public final void unregisterReceivers() {
		TabTicketsMovieFragment.getHost(this.fragment).unregisterReceiver(this);
	}
}
