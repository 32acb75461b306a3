package unnamed;

import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.document.GiveMovieScore;

import java.util.ArrayList;

public final class ScoreSaveCallback implements RequestCallback {
    final MovieDetailActivity activity;
    final String movieId;
    final float score;
    final String description;

    public ScoreSaveCallback(MovieDetailActivity activity, String movieId, float score, String description) {
        this.activity = activity;
        this.movieId = movieId;
        this.score = score;
        this.description = description;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        // On failure the score is kept in the local cache
        if (response == null || !response.isSuccess()) {
            MovieDataManager.getInstance();
            ArrayList<GiveMovieScore> errorScores = MovieDataManager.getErrorMovieScores();
            boolean found = false;
            // Only the first entry whose movie id equals this one is updated; each entry's movie
            // id must be non-null, since equals is called on it.
            for (GiveMovieScore item : errorScores) {
                if (item.getMovieId().equals(movieId)) {
                    // The grade is stored truncated to an int string: 7.9f becomes "7".
                    item.setgrade(String.valueOf((int) score));
                    item.setDesc(description);
                    found = true;
                    break;
                }
            }
            if (!found) {
                GiveMovieScore newItem = new GiveMovieScore();
                newItem.setMovieId(movieId);
                newItem.setgrade(String.valueOf((int) score));
                newItem.setDesc(description);
                errorScores.add(newItem);
            }
            String json = JsonHelper.getInstance().toJson(errorScores);
            UserStore.getInstance().putString("my_movie_score_error", json);
        }
    }
}
