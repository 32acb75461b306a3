/*
 * Opens the movie detail screen for a clicked movie view, logging an analytics event first.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.TabMoviesActivity;
import com.netease.movie.document.MovieListItem;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.List;

public final class MovieDetailClickListener implements View.OnClickListener {
    final TabMoviesActivity activity;
    final List list;
    final int itemCount;

    public MovieDetailClickListener(TabMoviesActivity tabmovies, List list, int itemCount) {
        this.activity = tabmovies;
        this.list = list;
        this.itemCount = itemCount;
    }

    @Override
    public void onClick(View v) {
        MobileAnalysis.getInstance().addEvent("homepage_movie", "");

        // The view's tag is an Integer position that may be larger than the list; the modulo folds
        // it back, e.g. tag 7 with itemCount 5 selects item 2. itemCount must be non-zero and no
        // larger than the list size.
        Integer pos = (Integer) v.getTag();
        MovieListItem movie = (MovieListItem) list.get(pos % itemCount);
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        intent.putExtra("mMovieId", String.valueOf(movie.getId()));
        // The id goes as a string under mMovieId with needReLoad true, the same extras
        // MovieActionClickListener uses for its detail launch.
        intent.putExtra("needReLoad", true);
        activity.startActivity(intent);
    }
}
