/*
 * Re-enables circle refresh one second after it starts, on its own thread; if the sleep is
 * interrupted the catch skips enableRefresh and refresh stays disabled.
 */
package unnamed;

import com.netease.movie.activities.CircleActivity;

public final class CircleDelayedRefreshThread extends Thread {

    final CircleActivity activity;

    private CircleDelayedRefreshThread(CircleActivity activity) {
        this.activity = activity;
    }

    CircleDelayedRefreshThread(CircleActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void run() {
        try {
            sleep(1000L);
            CircleActivity.enableRefresh(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
