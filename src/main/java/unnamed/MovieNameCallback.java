/*
 * Stores the movie name from a movie detail response on the cinema fragment. The name is null when
 * the response is missing, failed, of another type or carries no movie. The content view is then
 * shown in every case.
 */
package unnamed;

import com.netease.movie.document.MovieListItem;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.movie.response.MovieDetailInfoResponse;

public final class MovieNameCallback implements RequestCallback {
    final TabTicketsCinemaFragment fragment;

    public MovieNameCallback(TabTicketsCinemaFragment tabTicketsCinemaFragment) {
        this.fragment = tabTicketsCinemaFragment;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        if (networkResponse == null || !networkResponse.isSuccess() || !(networkResponse instanceof MovieDetailInfoResponse)) {
            TabTicketsCinemaFragment.setMovieName(this.fragment, null);
        } else {
            MovieListItem movie = ((MovieDetailInfoResponse) networkResponse).getObject();
            if (movie != null) {
                TabTicketsCinemaFragment.setMovieName(this.fragment, movie.getName());
            } else {
                TabTicketsCinemaFragment.setMovieName(this.fragment, null);
            }
        }
        // The content view is shown even without a name, so a failed lookup does not leave the
        // loading view on screen.
        this.fragment.showContentView();
    }
}
