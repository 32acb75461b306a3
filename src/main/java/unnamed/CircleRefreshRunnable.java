/*
 * Sets the circle screen's loading flag back to true, reopening the board tap gate that
 * CircleBoardItemClickListener closes.
 */
package unnamed;

import com.netease.movie.activities.CircleActivity;

public final class CircleRefreshRunnable implements Runnable {

    final CircleActivity activity;

    public CircleRefreshRunnable(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CircleActivity.setLoading(activity, true);
    }
}
