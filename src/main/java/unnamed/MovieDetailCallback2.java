package unnamed;

import android.app.Activity;

import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.movie.response.MovieDetailInfoResponse;

/**
 * The details of the movie whose cinemas are listed: the host screen takes the movie's name as its
 * title.
 */
public final class MovieDetailCallback2 implements RequestCallback {
    final TabTicketsCinemaFragment fragment;

    public MovieDetailCallback2(TabTicketsCinemaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        if (networkResponse != null && networkResponse.isSuccess() && (networkResponse instanceof MovieDetailInfoResponse)) {
            MovieDetailInfoResponse response = (MovieDetailInfoResponse) networkResponse;
            Activity host = TabTicketsCinemaFragment.getHostActivity(fragment);
            if (response.getObject() != null && host != null) {
                host.setTitle(response.getObject().getName());
            }
        }
    }
}
