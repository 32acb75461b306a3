/*
 * Shrinks or restores the music list header when the list's scroll state changes. Away from the
 * top, the first shrink records the header height and the cover, control and seek bar positions in
 * the activity. The header is then shrunk only if the rows cannot fit under the full header. Back
 * at the top, the header is restored to the recorded height. The expanded flag is cleared before
 * either animation starts, and the panel animation listeners set it true in onAnimationEnd, so no
 * second animation starts in between.
 */
package unnamed;

import android.content.Context;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.netease.movie.activities.MovieMusicListActivity;

public final class MusicListScrollListener implements android.widget.AbsListView.OnScrollListener {

    final MovieMusicListActivity activity;

    public MusicListScrollListener(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        // This runs for every scroll state change, not for each scroll step, because onScroll is
        // empty.
        if (activity.getScrollPosition() == 0) {
            if (!MovieMusicListActivity.isAlbumPicVisible(activity) && MovieMusicListActivity.isExpanded(activity)) {
                MovieMusicListActivity.setExpanded(activity, false);
                // getCurrentIndex holds the header height saved before the first shrink, which is
                // the target height here.
                MovieMusicListActivity.animateCollapse(activity,
                        MovieMusicListActivity.getRelHeaderBg(activity), MovieMusicListActivity.getRelHeaderBg(activity).getHeight(), MovieMusicListActivity.getCurrentIndex(activity),
                        MovieMusicListActivity.getContentLayout(activity), StringUtils.dpToPx(activity, 60), StringUtils.dpToPx(activity, 170));
            }
        } else if (MovieMusicListActivity.isAlbumPicVisible(activity) && MovieMusicListActivity.isExpanded(activity)) {

            // remember the initial layout before the first shrink
            if (MovieMusicListActivity.getCurrentIndex(activity) == 0) {
                // currentIndex serves both as the saved header height and as the marker that
                // nothing has been saved yet, since it is zero until this step.
                MovieMusicListActivity.setCurrentIndex(activity, MovieMusicListActivity.getRelHeaderBg(activity).getHeight());
                MovieMusicListActivity.setScrollOffset(activity, MovieMusicListActivity.getSeekBarLayout(activity).getWidth());
                MovieMusicListActivity.setStartX(activity, (float) MovieMusicListActivity.getContentLayout(activity).getLeft());
                MovieMusicListActivity.setStartY(activity, (float) MovieMusicListActivity.getContentLayout(activity).getTop());
                MovieMusicListActivity.setControlLayoutStartX(activity, MovieMusicListActivity.getControlLayout(activity).getLeft());
                MovieMusicListActivity.setControlLayoutStartY(activity, MovieMusicListActivity.getControlLayout(activity).getTop());
                MovieMusicListActivity.setSeekBarLayoutStartX(activity, MovieMusicListActivity.getSeekBarLayout(activity).getLeft());
                MovieMusicListActivity.setSeekBarLayoutStartY(activity, MovieMusicListActivity.getSeekBarLayout(activity).getTop());
            }

            int height;
            // The collapsed header allowance is 138dp on KitKat and later, and 120dp before that.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                height = 138;
            } else {
                height = 120;
            }
            // The header shrinks only when the rows need more room than the screen leaves below
            // it. For example, on a 1920 px display with a 414 px allowance and 210 px rows, 8
            // rows shrink it (1680 > 1506) but 7 rows do not (1470).
            if (((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() - StringUtils.dpToPx(activity, height) < MovieMusicListActivity.getAdapter(activity).getCount() * StringUtils.dpToPx(activity, 70)) {
                MovieMusicListActivity.setExpanded(activity, false);
                MovieMusicListActivity.animateExpand(activity, MovieMusicListActivity.getRelHeaderBg(activity), MovieMusicListActivity.getRelHeaderBg(activity).getHeight(), StringUtils.dpToPx(activity, height),
                        MovieMusicListActivity.getContentLayout(activity), StringUtils.dpToPx(activity, 170), StringUtils.dpToPx(activity, 60));
            }
        }
    }

    @Override
    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
