/*
 * Click handler that dismisses the movie fragment's popup window; unlike DismissDialogRunnable, it
 * lets any exception from dismiss propagate.
 */
package unnamed;

import android.view.View;

import com.netease.movie.fragments.TabTicketsMovieFragment;

public final class DismissClickListener implements View.OnClickListener {
    
	final TabTicketsMovieFragment fragment;

	public DismissClickListener(TabTicketsMovieFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
        TabTicketsMovieFragment.getPopupWindow(this.fragment).dismiss();
    }
}
