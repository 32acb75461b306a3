/*
 * Runnable that selects a group in the comment list once the adapter has groups. It picks group 1,
 * the second group, when there are two or more, and group 0 otherwise; with no groups it does
 * nothing.
 */
package unnamed;

import com.netease.movie.activities.MovieDetailActivity;

public final class SelectGroupRunnable implements Runnable {

    public SelectGroupRunnable(final MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MovieDetailActivity.getCommentAdapter(activity).getGroupCount() > 0) {
            MovieDetailActivity.getCommentList(activity)
                    .setSelectedGroup(
                            MovieDetailActivity.getCommentAdapter(activity)
                                    .getGroupCount() <= 1 ? 0 : 1);
        }
    }

    final MovieDetailActivity activity;
}
