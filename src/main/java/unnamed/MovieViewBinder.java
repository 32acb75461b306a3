/*
 * Binds a movie poster to each view as it is bound: the view's Integer tag picks the movie, the
 * image loader shows the movie's getLogo1 image in it, and the listener given at construction is
 * attached.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.netease.movie.activities.TabMoviesActivity;
import com.netease.movie.document.MovieListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class MovieViewBinder implements OnViewBoundListener {
    final TabMoviesActivity activity;
    final List list;
    final int itemCount;
    final DisplayImageOptions options;
    final View.OnClickListener listener;

    public MovieViewBinder(final TabMoviesActivity tabmovies, final List list,
                           final int itemCount, final DisplayImageOptions displayimageoptions,
                           final View.OnClickListener onclicklistener) {
        this.activity = tabmovies;
        this.list = list;
        this.itemCount = itemCount;
        this.options = displayimageoptions;
        this.listener = onclicklistener;
    }

    @Override
    public void onViewBound(View view) {
        Integer pos = (Integer) view.getTag();
        // pos % itemCount wraps large positions, e.g. tag 11 with itemCount 4 selects item 3. The
        // view must be an ImageView, because it is cast for displayImage.
        MovieListItem movie = (MovieListItem) list.get(pos % itemCount);
        ImageLoader.getInstance().displayImage(movie.getLogo1(), (ImageView) view, options);
        // The same listener instance is set on every bound view, so one handler serves all
        // posters.
        view.setOnClickListener(listener);
    }
}
