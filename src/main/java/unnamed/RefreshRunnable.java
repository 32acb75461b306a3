/*
 * Runnable that, when run, makes the movie fragment request channel info.
 */
package unnamed;

import com.netease.movie.fragments.TabTicketsMovieFragment;

public final class RefreshRunnable implements Runnable {
    
	final TabTicketsMovieFragment fragment;

	public RefreshRunnable(TabTicketsMovieFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void run() {
		TabTicketsMovieFragment.requestChannelInfo(this.fragment);
    }
}
