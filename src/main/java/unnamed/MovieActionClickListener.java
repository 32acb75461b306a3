/*
 * Handles clicks on a view tagged with a MovieListItem. After logging an analytics event it opens
 * the cinema tab when either of the item's two flags is set, and the movie detail screen
 * otherwise.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.TabCinemaActivity;
import com.netease.movie.activities.TabMoviesActivity;
import com.netease.movie.document.MovieListItem;
import com.netease.tech.analysis.MobileAnalysis;

public final class MovieActionClickListener implements View.OnClickListener {
    final TabMoviesActivity activity;

    public MovieActionClickListener(final TabMoviesActivity tabmovies) {
        this.activity = tabmovies;
    }

    @Override
    public void onClick(View v) {
        MobileAnalysis.getInstance().addEvent("homepage_schedule", "");

        MovieListItem movie = (MovieListItem) v.getTag();

        // Both flags are strings, and either "true" or "1" counts as set; any other value, null
        // included, counts as unset because equals is called on the literal.
        if ("true".equals(movie.getIsAvailableInCurrentCity()) || "1".equals(movie.getIsAvailableInCurrentCity())) {
            Intent intent = new Intent(activity, TabCinemaActivity.class);
            intent.putExtra("mCurrnetMovieId", String.valueOf(movie.getId()));
            activity.startActivity(intent);
        } else if ("true".equals(movie.getIsScheduleSupport()) || "1".equals(movie.getIsScheduleSupport())) {
            Intent intent = new Intent(activity, TabCinemaActivity.class);
            intent.putExtra("mCurrnetMovieId", String.valueOf(movie.getId()));
            activity.startActivity(intent);
        } else {
            // With neither flag set, the detail screen opens with the id passed as a string and
            // needReLoad set to true.
            Intent intent = new Intent(activity, MovieDetailActivity.class);
            intent.putExtra("mMovieId", String.valueOf(movie.getId()));
            intent.putExtra("needReLoad", true);
            activity.startActivity(intent);
        }
    }
}
