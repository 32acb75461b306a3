/*
 * Binds one banner page view. The view's integer tag selects a movie, the movie's logo is loaded
 * into the view, and the shared click listener is attached.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.netease.movie.document.Movie;
import com.netease.movie.fragments.TabHomeFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class BannerViewBinder implements OnViewBoundListener {
    final TabHomeFragment fragment;
    final List movies;
    final int count;
    final DisplayImageOptions options;
    final View.OnClickListener clickListener;

    public BannerViewBinder(TabHomeFragment tabHomeFragment, List movies, int count, DisplayImageOptions options, View.OnClickListener onClickListener) {
        this.fragment = tabHomeFragment;
        this.movies = movies;
        this.count = count;
        this.options = options;
        this.clickListener = onClickListener;
    }

    @Override
    public final void onViewBound(View view) {
        // The tag is taken modulo the movie count, so pages beyond the list reuse movies. The view
        // must be an ImageView for the cast below and must carry an Integer tag.
        Movie movie = (Movie) this.movies.get(((Integer) view.getTag()).intValue() % this.count);
        ImageLoader.getInstance().displayImage(movie.getLogo(), (ImageView) view, this.options);
        // The same listener is set on every page; it reads the tag again at tap time to find the
        // movie.
        view.setOnClickListener(this.clickListener);
    }
}
