package unnamed;

import com.netease.movie.fragments.TabTicketsMovieFragment;

/**
 * 更新视图，并使两个切换按钮可点击
 */
public final class EnableButtonsTask implements Runnable {

	final TabTicketsMovieFragment fragment;

	public EnableButtonsTask(TabTicketsMovieFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		TabTicketsMovieFragment.updateViews(this.fragment);

		TabTicketsMovieFragment.getLeftToggle(this.fragment).setEnabled(true);
		TabTicketsMovieFragment.getRightToggle(this.fragment).setEnabled(true);
	}
}
