/*
 * Holds the paging and content state for a movie's comment list in public fields, which the
 * comment request callbacks read and write directly.
 */
package unnamed;

import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.comment.Post;

import java.util.ArrayList;

public final class CommentListState {

    public CommentListState(final MovieDetailActivity activity) {
        this.activity = activity;

        sortType = 0;
        loadState = 3;

        latestPosts = new ArrayList<Post>();
        hotPosts = new ArrayList<Post>();

        pageIndex = 0;
        pageSize =20;

        hasMore = true;
    }

    /**
     * Empties both post lists and rewinds paging to the start. sortType, pageSize, loadState and
     * hasMore keep their current values.
     */
    public void reset() {
        latestPosts.clear();
        hotPosts.clear();
        pageIndex = 0;
        lastPostId = 0;
    }

    /**
     * Id of the final post in the most recent non-empty latest-posts response, or 0 after
     * construction or reset.
     */
    public int lastPostId;
    public ArrayList<Post> latestPosts;
    public ArrayList<Post> hotPosts;
    public int sortType;
    public int pageIndex;
    public int pageSize;
    public int loadState;
    public boolean hasMore;

    final MovieDetailActivity activity;
}
