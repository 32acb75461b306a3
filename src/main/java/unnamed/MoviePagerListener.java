/*
 * On each page change of the movie pager, fills the large-mode area from the selected
 * MovieListItem. The item's logo becomes the large view's background through MovieBackgroundView,
 * and the name, grade and highlight go to their text views. The schedule text gets the item as its
 * tag plus a label chosen from the item's flags, so a click handler on that text can find the
 * movie from the tag.
 */
package unnamed;

import com.netease.movie.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.netease.movie.activities.TabMoviesActivity;
import com.netease.movie.document.MovieListItem;

import java.util.List;

public final class MoviePagerListener implements ImagePagerListener {
    final TabMoviesActivity activity;
    /**
     * The list and itemCount are read together: pages map to items by pos % itemCount, so a page
     * index past the list wraps, e.g. page 12 with 10 items shows item 2.
     */
    final List list;
    final int itemCount;
    final DisplayImageOptions options;

    public MoviePagerListener(final TabMoviesActivity tabmovies, final List list,
                              final int itemCount, final DisplayImageOptions displayimageoptions) {
        this.activity = tabmovies;
        this.list = list;
        this.itemCount = itemCount;
        this.options = displayimageoptions;
    }

    @Override
    public void onPageSelected(int pos) {
        MovieListItem movie = (MovieListItem) list.get(pos % itemCount);
        ImageLoader imageloader = ImageLoader.getInstance();
        String logo = movie.getLogo();
        // A new wrapper is made for each selection, which points the loader at the large view's
        // background rather than an ImageView.
        MovieBackgroundView imageaware = new MovieBackgroundView(this, TabMoviesActivity.getLargeModeView(activity));
        imageloader.displayImage(logo, imageaware, options);
        TabMoviesActivity.getNameText(activity).setText(movie.getName());
        TabMoviesActivity.getGradeText(activity).setText(movie.getGrade());
        TabMoviesActivity.getDescriptionText(activity).setText(movie.getHighlight());
        TabMoviesActivity.getScheduleText(activity).setTag(movie);

        // A flag counts when it equals "true" or "1". Availability in the current city is checked
        // first, so an item with both flags set gets the buy label.
        if ("true".equals(movie.getIsAvailableInCurrentCity()) || "1".equals(movie.getIsAvailableInCurrentCity())) {
            TabMoviesActivity.getScheduleText(activity).setText(R.string.home_tab_movie_status_buy);
        } else if ("true".equals(movie.getIsScheduleSupport()) || "1".equals(movie.getIsScheduleSupport())) {
            TabMoviesActivity.getScheduleText(activity).setText(R.string.home_tab_movie_status_check_schedule);
        } else {
            TabMoviesActivity.getScheduleText(activity).setText(R.string.home_tab_movie_status_check_detail);
        }
    }
}
