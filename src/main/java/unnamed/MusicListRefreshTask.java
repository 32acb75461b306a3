/*
 * Runnable that makes the music list view rebuild and redraw all of its visible rows when run.
 */
package unnamed;

import com.netease.movie.activities.MovieMusicListActivity;

public final class MusicListRefreshTask implements Runnable {

    final MovieMusicListActivity activity;

    public MusicListRefreshTask(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MovieMusicListActivity.getListView(activity).invalidateViews();
    }
}
