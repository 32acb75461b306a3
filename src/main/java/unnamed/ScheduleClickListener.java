/*
 * Handles taps on the home header's schedule button, whose tag holds the movie set by
 * BannerImageAdapter. Movies that are available in the current city or have schedule support open
 * the cinema tab for that movie. Any other movie opens the movie detail screen with needReLoad
 * set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.TabCinemaActivity;
import com.netease.movie.document.Movie;
import com.netease.movie.fragments.TabHomeFragment;
import com.netease.tech.analysis.MobileAnalysis;

public final class ScheduleClickListener implements View.OnClickListener {
    final TabHomeFragment fragment;

    public ScheduleClickListener(TabHomeFragment tabHomeFragment) {
        this.fragment = tabHomeFragment;
    }

    @Override
    public final void onClick(View view) {
        MobileAnalysis.getInstance().addEvent("homepage_schedule", "");
        Movie tag = (Movie) view.getTag();
        // The first two branches build the same intent; only the label that BannerImageAdapter
        // shows for each case differs.
        if (tag.getIsAvailableInCurrentCity()) {
            Intent intent = new Intent(fragment.getActivity(), TabCinemaActivity.class);
            // The id is passed as a string under the key mCurrnetMovieId, spelled exactly as
            // written here.
            intent.putExtra("mCurrnetMovieId", String.valueOf(tag.getId()));
            fragment.getActivity().startActivity(intent);
        } else if (tag.getIsScheduleSupport()) {
            Intent scheduleIntent = new Intent(fragment.getActivity(), TabCinemaActivity.class);
            scheduleIntent.putExtra("mCurrnetMovieId", String.valueOf(tag.getId()));
            fragment.getActivity().startActivity(scheduleIntent);
        } else {
            Intent detailIntent = new Intent(fragment.getActivity(), MovieDetailActivity.class);
            detailIntent.putExtra("mMovieId", String.valueOf(tag.getId()));
            detailIntent.putExtra("needReLoad", true);
            fragment.getActivity().startActivity(detailIntent);
        }
    }
}
