package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.netease.movie.document.Movie;
import com.netease.movie.fragments.TabHomeFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Binds the home banner's cards: each card's tag is an ever-growing page index, taken modulo the
 * movie count, whose poster is loaded into the card; a tap goes to the click listener.
 */
public final class BannerPagerAdapter3 implements OnViewBoundListener {
    final TabHomeFragment fragment;
    final List movies;
    final int count;
    final DisplayImageOptions options;
    final View.OnClickListener listener;

    public BannerPagerAdapter3(TabHomeFragment fragment, List movies, int count,
                               DisplayImageOptions options, View.OnClickListener listener) {
        this.fragment = fragment;
        this.movies = movies;
        this.count = count;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void onViewBound(View view) {
        Movie movie = (Movie) movies.get(((Integer) view.getTag()) % count);
        ImageLoader.getInstance().displayImage(movie.getLogo(), (ImageView) view, options);
        view.setOnClickListener(listener);
    }
}
