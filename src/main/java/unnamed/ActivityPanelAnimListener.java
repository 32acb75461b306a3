/*
 * Handles the end of a music list panel animation: it marks the panel expanded and makes the album
 * picture visible again.
 */
package unnamed;

import com.netease.movie.activities.MovieMusicListActivity;

public final class ActivityPanelAnimListener implements AnimatorStateListener {

    final MovieMusicListActivity activity;

    public ActivityPanelAnimListener(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(AnimatorInstance animator) {

    }

    @Override
    public final void onAnimationEnd(AnimatorInstance animator) {
        // Both flags are set together. MusicListScrollListener starts no new header animation
        // while expanded is false.
        MovieMusicListActivity.setExpanded(activity, true);
        MovieMusicListActivity.setAlbumPicVisible(activity, true);
    }

    @Override
    public final void onAnimationCancel() {

    }
}
