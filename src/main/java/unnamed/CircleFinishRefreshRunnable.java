/*
 * Ends the refresh view's refreshing state on the activity held by the board list response
 * listener that posted it.
 */
package unnamed;

import com.netease.movie.activities.CircleActivity;

final class CircleFinishRefreshRunnable implements Runnable {

    final CircleBoardsResponseListener parent;

    CircleFinishRefreshRunnable(CircleBoardsResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        CircleActivity.getRefreshView(parent.activity).finishRefresh();
    }
}
