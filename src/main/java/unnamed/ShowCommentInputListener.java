package unnamed;

import android.view.View;

import com.netease.movie.activities.MovieDetailActivity;

public final class ShowCommentInputListener implements View.OnClickListener {
    final MovieDetailActivity activity;

    public ShowCommentInputListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The progress is shown before loading, and the load callback path hides it on failure.
        MovieDetailActivity.getHeaderProgressLayout(activity).setVisibility(View.VISIBLE);
        MovieDetailActivity.doLoadHotComments(activity);
    }
}
