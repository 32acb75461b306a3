/*
 * On click, requests movies once with the hot toggle's checked state and once with the future
 * toggle's, in that order. It then has the activity refresh its state view from the result.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.TabMoviesActivity;

public final class ScheduleFilterClickListener implements View.OnClickListener {
    final TabMoviesActivity activity;

    public ScheduleFilterClickListener(final TabMoviesActivity tabmovies) {
        this.activity = tabmovies;
    }

    @Override
    public void onClick(View v) {
        TabMoviesActivity.requestMoviesFrom(activity, TabMoviesActivity.getHotToggle(activity).isChecked());
        TabMoviesActivity.requestMoviesFrom(activity, TabMoviesActivity.getFutureToggle(activity).isChecked());
        TabMoviesActivity.updateStateViewFrom(activity);
    }
}
