/*
 * Updates the home header whenever the banner pager selects a page. It loads the selected movie's
 * logo as the header background through BannerBackgroundTarget and fills in the name, grade,
 * highlight and schedule button. The movie is also stored as the schedule button's tag, which
 * ScheduleClickListener reads on tap.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.document.Movie;
import com.netease.movie.fragments.TabHomeFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class BannerImageAdapter implements ImagePagerListener {
    final TabHomeFragment fragment;
    final List movies;
    final int count;
    final DisplayImageOptions options;

    public BannerImageAdapter(TabHomeFragment tabHomeFragment, List list, int count, DisplayImageOptions options) {
        this.fragment = tabHomeFragment;
        this.movies = list;
        this.count = count;
        this.options = options;
    }

    @Override
    public final void onPageSelected(int i) {
        // Page indexes wrap around the movie count, so with 4 movies, page 9 shows movie 1.
        Movie movie = (Movie) this.movies.get(i % this.count);
        ImageLoader.getInstance().displayImage(movie.getLogo(), new BannerBackgroundTarget(this, TabHomeFragment.getHeaderView(this.fragment)), this.options);
        TabHomeFragment.getNameView(this.fragment).setText(movie.getName());
        TabHomeFragment.getGradeView(this.fragment).setText(movie.getGrade());
        TabHomeFragment.getDescriptionView(this.fragment).setText(movie.getHighlight());
        TabHomeFragment.getScheduleView(this.fragment).setTag(movie);
        // The button label follows the same three-way order as ScheduleClickListener: available in
        // the city first, then schedule support, else the detail label.
        if (movie.getIsAvailableInCurrentCity()) {
            TabHomeFragment.getScheduleView(this.fragment).setText(R.string.home_tab_movie_status_buy);
        } else if (movie.getIsScheduleSupport()) {
            TabHomeFragment.getScheduleView(this.fragment).setText(R.string.home_tab_movie_status_check_schedule);
        } else {
            TabHomeFragment.getScheduleView(this.fragment).setText(R.string.home_tab_movie_status_check_detail);
        }
    }
}
