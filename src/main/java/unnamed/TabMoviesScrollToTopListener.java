/*
 * Return-to-top click: makes the return-to-top button transparent and jumps the movie list to its
 * first row.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.TabMoviesActivity;

public final class TabMoviesScrollToTopListener implements View.OnClickListener {
    final TabMoviesActivity activity;

    public TabMoviesScrollToTopListener(final TabMoviesActivity tabmovies) {
        this.activity = tabmovies;
    }

    @Override
    public void onClick(View v) {
        TabMoviesActivity.getReturnTopButton(activity).setAlpha(0);
        TabMoviesActivity.getMoviesList(activity).getListView().smoothScrollBy(0, 0);
        TabMoviesActivity.getReturnTopButton(activity).setAlpha(0);
        // setSelection(0) jumps without animation; the smoothScrollBy call before it asks for a
        // scroll of zero pixels over zero milliseconds.
        TabMoviesActivity.getMoviesList(activity).getListView().setSelection(0);
    }
}
