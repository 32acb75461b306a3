package unnamed;

import com.netease.movie.fragments.TabTicketsMovieFragment;

/**
 * 更新视图，并使两个切换按钮可点击
 * Refreshes the movie tab views, then turns both toggles back on.
 */
public final class EnableButtonsRunnable implements Runnable {
    
	final TabTicketsMovieFragment fragment;

	public EnableButtonsRunnable(TabTicketsMovieFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Views are updated before the toggles are enabled, so a new tap sees the refreshed state.
	 */
	public final void run() {
		TabTicketsMovieFragment.updateViews(this.fragment);
		TabTicketsMovieFragment.getLeftToggle(this.fragment).setEnabled(true);
		TabTicketsMovieFragment.getRightToggle(this.fragment).setEnabled(true);
    }
}
