/*
 * Click handler on the group-buy detail screen that opens MovieDetailActivity for the captured
 * movie id, asking it to reload and to hide its buy button.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.GroupBuyDetailActivity;
import com.netease.movie.activities.MovieDetailActivity;

public final class MovieDetailIntentClickListener implements android.view.View.OnClickListener {
    final GroupBuyDetailActivity activity;
    final String movieId;

    public MovieDetailIntentClickListener(GroupBuyDetailActivity activity, String movieId) {
        this.activity = activity;
        this.movieId = movieId;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        // The extra keys are case-sensitive strings and must match the names the receiving
        // activity reads.
        intent.putExtra("mMovieId", movieId);
        intent.putExtra("needReLoad", true);
        intent.putExtra("ShowBuyBtn", false);
        activity.startActivity(intent);
    }
}
