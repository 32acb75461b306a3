package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.activities.MovieDetailActivity;

public final class DelayedRefreshHandler extends Handler {
    final MovieDetailActivity activity;

    public DelayedRefreshHandler(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1000) {
            MovieDetailActivity.loadVisibleStills(activity);
            if (MovieDetailActivity.isActivityActive(activity)) {
                MovieDetailActivity.getRefreshHandler(activity).sendEmptyMessageDelayed(1000, 400L);
            }
        }
        // Messages with any other code get only the default Handler behavior.
        super.handleMessage(msg);
    }
}
