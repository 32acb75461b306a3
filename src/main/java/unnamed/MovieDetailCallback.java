/*
 * Fills in the music list title from a movie detail response. A successful detail response that
 * carries a movie gives the adapter the movie name and sets a title built from that name inside
 * fixed text. Any other outcome clears the name and shows a fixed fallback title.
 */
package unnamed;

import com.netease.movie.activities.MovieMusicListActivity;
import com.netease.movie.response.MovieDetailInfoResponse;

public final class MovieDetailCallback implements RequestCallback {

    final MovieMusicListActivity activity;

    public MovieDetailCallback(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        // A null response, a failed response, or one of another type goes to the fallback branch
        // without a cast.
        if (networkResponse != null && networkResponse.isSuccess() && (networkResponse instanceof MovieDetailInfoResponse)) {
            MovieDetailInfoResponse movieDetailInfoResponse = (MovieDetailInfoResponse) networkResponse;
            MovieMusicListActivity.setMovieItem(activity, movieDetailInfoResponse.getObject());
            if (MovieMusicListActivity.getMovieItem(activity) != null) {
                // The stored movie item is read back after it is set, so a response carrying no
                // movie also takes the fallback.
                MovieMusicListActivity.getAdapter(activity).setMovieName(MovieMusicListActivity.getMovieItem(activity).getName());
                MovieMusicListActivity.getTextTitle(activity).setText("\u300a" + MovieMusicListActivity.getMovieItem(activity).getName() + "\u300b\u539f\u58f0\u5e26");
                return;
            } else {
                MovieMusicListActivity.getAdapter(activity).setMovieName("");
                MovieMusicListActivity.getTextTitle(activity).setText("\u7535\u5f71\u539f\u58f0\u5e26");
                return;
            }
        } else {
            MovieMusicListActivity.getAdapter(activity).setMovieName("");
            MovieMusicListActivity.getTextTitle(activity).setText("\u7535\u5f71\u539f\u58f0\u5e26");
            return;

        }
    }
}
