/*
 * Opens the detail screen for a tapped comment post. When the tapped group has child posts, the
 * post at the clicked position is fetched from the list's adapter, and its id is appended to an
 * in-app URI that is handed to the UI bus.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.comment.Post;

public final class CommentChildClickListener implements ExpandableListView.OnChildClickListener {
    final MovieDetailActivity activity;

    public CommentChildClickListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only groups with at least one post are handled; a tap in an empty group does nothing.
        if (MovieDetailActivity.getCommentAdapter(activity).getChildPosts().get(groupPosition).size() > 0) {
            Post post = (Post) MovieDetailActivity.getCommentList(activity).getExpandableListAdapter().getChild(groupPosition, childPosition);
            String url = "movieticket163.appinterface://circleMoviePostDetail?postId=" + post.getId();
            AppServices.getInstance().uiBusService.openUri(url, null);
        }
        // Returning false leaves the click unconsumed.
        return false;
    }
}
