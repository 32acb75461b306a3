/*
 * Confirm-button handler for removing a movie from the want-see list. It passes the movie item
 * captured when the dialog was built to the activity's deleteMovie.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.IWantSeeAcitivity;
import com.netease.movie.document.MovieListItem;

public final class WantSeeDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final IWantSeeAcitivity activity;
    final MovieListItem item;

    public WantSeeDeleteConfirmListener(IWantSeeAcitivity activity, MovieListItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        IWantSeeAcitivity.deleteMovie(activity, item);
    }
}
