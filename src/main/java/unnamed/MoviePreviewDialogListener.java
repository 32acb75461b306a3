/*
 * Starts playback of a movie's mobile preview when a dialog button is tapped; the item is fixed at
 * construction and which button was pressed is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SearchActivity;
import com.netease.movie.document.MovieListItem;

public final class MoviePreviewDialogListener implements DialogInterface.OnClickListener {
	final SearchActivity activity;
	final MovieListItem item;

	public MoviePreviewDialogListener(SearchActivity activity, MovieListItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SearchActivity.playVideoUrl(this.activity, this.item.getMobilePreview());
    }
}
