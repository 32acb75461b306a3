/*
 * Runnable that CircleBoardsResponseCallback posts 200 ms after handling a boards response; it
 * calls finishRefresh on the activity's refresh view.
 */
package unnamed;

import com.netease.movie.activities.TabCircleActivity;

final class CircleRefreshFinishRunnable implements Runnable {

    final CircleBoardsResponseCallback listener;

    CircleRefreshFinishRunnable(final CircleBoardsResponseCallback c) {
        listener = c;
    }

    public final void run() {
        TabCircleActivity.getRefreshView(listener.activity).finishRefresh();
    }
}
