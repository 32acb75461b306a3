/*
 * Opens the movie detail screen for a tapped banner page, after logging an analytics event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.document.Movie;
import com.netease.movie.fragments.TabHomeFragment;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.List;

public final class BannerDataSource implements View.OnClickListener {
    final TabHomeFragment fragment;
    final List movies;
    final int count;

    public BannerDataSource(TabHomeFragment tabHomeFragment, List list, int count) {
        this.fragment = tabHomeFragment;
        this.movies = list;
        this.count = count;
    }

    @Override
    public final void onClick(View view) {
        MobileAnalysis.getInstance().addEvent("homepage_movie", "");
        // The view's tag holds a page position that may exceed the movie count, so it is wrapped
        // with modulo; with 3 movies, tag 7 picks movie 1. A count of zero would throw here.
        Movie movie = (Movie) this.movies.get(((Integer) view.getTag()).intValue() % this.count);
        Intent intent = new Intent(fragment.getActivity(), MovieDetailActivity.class);
        // The id is passed as a string under the mMovieId key, the same way ScheduleClickListener
        // builds its detail intent.
        intent.putExtra("mMovieId", String.valueOf(movie.getId()));
        intent.putExtra("needReLoad", true);
        this.fragment.getActivity().startActivity(intent);
    }
}
