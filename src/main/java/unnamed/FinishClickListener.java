package unnamed;

import android.view.View;

import com.netease.movie.activities.MovieDetailActivity;

public final class FinishClickListener implements View.OnClickListener {
    final MovieDetailActivity activity;

    public FinishClickListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the detail screen; nothing else is done on click.
        activity.finish();
    }
}
