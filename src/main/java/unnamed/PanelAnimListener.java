/*
 * Handles the end of a panel animation: it marks the panel expanded again and hides the album
 * picture, the opposite picture state to ActivityPanelAnimListener.
 */
package unnamed;

import com.netease.movie.activities.MovieMusicListActivity;

public final class PanelAnimListener implements AnimatorStateListener {

    final MovieMusicListActivity activity;

    public PanelAnimListener(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(AnimatorInstance animation) {
    }

    @Override
    public final void onAnimationEnd(AnimatorInstance animation) {
        // Setting expanded again lets MusicListScrollListener start the next header animation.
        MovieMusicListActivity.setExpanded(activity, true);
        MovieMusicListActivity.setAlbumPicVisible(activity, false);
    }

    @Override
    public final void onAnimationCancel() {
    }
}
