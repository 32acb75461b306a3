package unnamed;

import android.view.View;

import com.netease.movie.R;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.response.MovieDetailInfoResponse;

public final class MovieDetailLoadCallback implements RequestCallback {
    final MovieDetailActivity activity;

    public MovieDetailLoadCallback(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        MovieDetailActivity.getLoadingHintView(activity).setVisibility(View.GONE);
        MovieDetailActivity.setLoadState(activity, 1001);
        // A null reply, a failed reply, or a reply of another response type all take the error
        // branch.
        if (response != null && response.isSuccess() && response instanceof MovieDetailInfoResponse) {
            MovieDetailInfoResponse result = (MovieDetailInfoResponse) response;
            MovieDetailActivity.setMovieItem(activity, result.getObject());
            if (MovieDetailActivity.getMovieItem(activity) != null) {
                MovieDataManager.getInstance();
                if (MovieDataManager.isWanted(MovieDetailActivity.getMovieItem(activity))) {
                    // The notify count is kept as a decimal string, so "12" becomes "13"; a
                    // non-numeric value makes parseInt throw.
                    MovieDetailActivity.getMovieItem(activity).setNotifyCount("" + (Integer.parseInt(MovieDetailActivity.getMovieItem(activity).getNotifyCount()) + 1));
                }
                MovieDetailActivity.setLoadState(activity, 1000);
                MovieDetailActivity.setPendingShareText(activity, MovieDetailActivity.getMovieItem(activity).getDescription());
            } else {
                MovieDetailActivity.setLoadState(activity, 1003);
            }
            MovieDetailActivity.doBindMovieDetails(activity);
            MovieDetailActivity.getCommentState(activity).reset();
            MovieDetailActivity.doLoadHotComments(activity);
        } else {
            activity.hideLoading();
            activity.showErrorWithResId(response, R.string.error_fail_to_get_detail);
            MovieDetailActivity.setLoadState(activity, 1001);
            MovieDetailActivity.getCommentState(activity).loadState = 2;
            MovieDetailActivity.getHeaderProgressLayout(activity).setVisibility(View.GONE);
        }
        MovieDetailActivity.doUpdateMovieViews(activity);
    }
}
