package unnamed;

import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.view.GradePopupWindow;

public final class MovieGradeListener implements GradePopupWindow.OnGradeListener {
    final MovieDetailActivity activity;

    public MovieGradeListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGradeSuccess(float score, String comment) {
        // The score is saved first so the refreshed UI and the share dialog reflect it.
        MovieDetailActivity.saveMovieScore(activity, MovieDetailActivity.getMovieId(activity), score, comment);
        MovieDetailActivity.doUpdateMovieViews(activity);
        // The share dialog gets the same score and comment that were just saved.
        MovieDetailActivity.showScoreSharePopup(activity, score, comment);
    }
}
