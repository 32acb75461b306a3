/*
 * Dialog button handler that plays the mobile preview of the movie item given at construction,
 * through the fragment's playVideo.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.document.MovieListItem;
import com.netease.movie.fragments.TabTicketsMovieFragment;

public final class PreviewClickListener implements DialogInterface.OnClickListener {
    
	final TabTicketsMovieFragment fragment;
	final MovieListItem item;

	public PreviewClickListener(TabTicketsMovieFragment fragment, MovieListItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	public final void onClick(DialogInterface dialog, int which) {
		TabTicketsMovieFragment.playVideo(this.fragment, this.item.getMobilePreview());
    }
}
