/*
 * Runnable that dismisses the movie fragment's popup window, swallowing any exception so a failed
 * dismiss has no further effect.
 */
package unnamed;

import com.netease.movie.fragments.TabTicketsMovieFragment;

public final class DismissDialogRunnable implements Runnable {
    
	final TabTicketsMovieFragment fragment;

	public DismissDialogRunnable(TabTicketsMovieFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void run() {
        try {
			TabTicketsMovieFragment.getPopupWindow(this.fragment).dismiss();
        } catch (Exception e) {
        }
    }
}
