/*
 * Handles completion of the hot comment request by rebuilding the comment adapter's two groups,
 * hot posts first and latest posts second, from the response and the shared CommentListState. A
 * response counts as successful only if it is a HotCommentsResponse with result code 100. Any
 * other response keeps the existing groups or creates empty ones, puts the loading footer back and
 * shows an error. On success, the number of latest posts received decides paging: a full page of
 * pageSize offers more, and a short page shows the blank footer. In every case, all groups are
 * then expanded, the movie views are refreshed and the new-comment flag is cleared.
 */
package unnamed;

import android.view.View;

import com.netease.movie.R;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.comment.Post;
import com.netease.movie.requests.HotCommentRequest;

import java.util.ArrayList;

public final class HotCommentRequestListener implements RequestCallback {

    public HotCommentRequestListener(final MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(final NetworkResponse response) {
        // Loading indicators and the loading footer are cleared before anything else, so each
        // branch below starts without that footer and adds back only what it needs.
        activity.hideLoading();
        MovieDetailActivity.getHeaderProgressLayout(activity).setVisibility(
                View.GONE);
        // This value is provisional; the success branch overwrites it with 1 or 3, and the failure
        // branch with 2.
        MovieDetailActivity.getCommentState(activity).loadState = 1;
        MovieDetailActivity.getCommentList(activity).removeFooterView(
                MovieDetailActivity.getLoadingFooter(activity));

        if ((response != null)
                && (response instanceof HotCommentRequest.HotCommentsResponse)
                && (((HotCommentRequest.HotCommentsResponse) response).getResult() == 100)) {
            final HotCommentRequest.HotCommentsResponse hotCommentsResponse = (HotCommentRequest.HotCommentsResponse) response;
            // Titles and post groups are cleared together and then appended in pairs, which keeps
            // index 0 as hot comments and index 1 as latest comments.
            MovieDetailActivity.getCommentAdapter(activity).getGroupTitles().clear();
            MovieDetailActivity.getCommentAdapter(activity).getChildPosts().clear();
            if ((hotCommentsResponse.getTopPosts() != null)
                    && (hotCommentsResponse.getTopPosts().size() > 0)) {
                // Hot posts are replaced, not appended. If the response has no top posts, the
                // group gets a fresh empty list and hotPosts in the state keeps its previous
                // contents.
                MovieDetailActivity.getCommentState(activity).hotPosts.clear();
                MovieDetailActivity.getCommentState(activity).hotPosts
                        .addAll(hotCommentsResponse.getTopPosts());
                MovieDetailActivity.getCommentAdapter(activity).addPostGroup(
                        MovieDetailActivity.getCommentState(activity).hotPosts);
            } else {
                MovieDetailActivity.getCommentAdapter(activity).addPostGroup(
                        new ArrayList<Post>());
            }
            MovieDetailActivity.getCommentAdapter(activity).addGroupTitle(
                    activity.getResources().getString(R.string.hot_comment));
            if ((hotCommentsResponse.getPosts() != null)
                    && (hotCommentsResponse.getPosts().size() > 0)) {
                // Latest posts are appended rather than replaced, so posts already held in the
                // state since the last reset stay in the group ahead of the new ones.
                MovieDetailActivity.getCommentState(activity).latestPosts
                        .addAll(hotCommentsResponse.getPosts());
                MovieDetailActivity.getCommentAdapter(activity).addPostGroup(
                        MovieDetailActivity.getCommentState(activity).latestPosts);
            } else {
                // When this response brings no posts, latest posts loaded earlier are still shown
                // instead of an empty group.
                if (MovieDetailActivity.getCommentState(activity).latestPosts.size() > 0) {
                    MovieDetailActivity.getCommentAdapter(activity)
                            .addPostGroup(MovieDetailActivity
                                    .getCommentState(activity).latestPosts);
                } else {
                    MovieDetailActivity.getCommentAdapter(activity).addPostGroup(
                            new ArrayList<Post>());
                }
            }
            MovieDetailActivity.getCommentAdapter(activity).addGroupTitle(
                    activity.getResources().getString(R.string.latest_comment));
            // activity.loadingState becomes the number of posts in this response, or 0 when the
            // list is null, and is compared with pageSize below.
            activity.loadingState = 0;
            if (hotCommentsResponse.getPosts() != null) {
                activity.loadingState = hotCommentsResponse.getPosts().size();
            }
            if (MovieDetailActivity.getCommentState(activity).latestPosts.size() > 0) {
                MovieDetailActivity.getCommentState(activity).loadState = 1;
                if (hotCommentsResponse.getPosts() != null
                        && hotCommentsResponse.getPosts().size() > 0) {
                    // lastPostId takes the id of the final post in this response. It stays
                    // unchanged when only earlier posts exist.
                    MovieDetailActivity.getCommentState(activity).lastPostId = hotCommentsResponse
                            .getPosts()
                            .get(hotCommentsResponse.getPosts().size() - 1)
                            .getPostId();
                }
                // A full page means more may follow. With pageSize 20 and exactly 20 posts, the
                // blank footer is swapped for the loading footer and hasMore becomes true. With 7
                // posts, or with 0 posts while earlier ones are kept, hasMore becomes false and
                // the blank footer is added.
                if (activity.loadingState == MovieDetailActivity
                        .getCommentState(activity).pageSize) {
                    MovieDetailActivity.getCommentList(activity)
                            .removeFooterView(
                                    MovieDetailActivity
                                            .getBlankFooter(activity));
                    MovieDetailActivity.getCommentList(activity).addFooterView(
                            MovieDetailActivity.getLoadingFooter(activity));
                    MovieDetailActivity.getCommentState(activity).hasMore = true;
                } else {
                    MovieDetailActivity.getCommentState(activity).hasMore = false;
                    MovieDetailActivity.getCommentList(activity).addFooterView(
                            MovieDetailActivity.getBlankFooter(activity));
                }
            } else {
                // With no latest posts at all, loadState becomes 3 and paging stops. The loading
                // footer removal repeats the one at the top of the method.
                MovieDetailActivity.getCommentState(activity).loadState = 3;
                MovieDetailActivity.getCommentState(activity).hasMore = false;
                MovieDetailActivity.getCommentList(activity).removeFooterView(
                        MovieDetailActivity.getLoadingFooter(activity));
            }

            // A flagged new comment makes the activity schedule a group selection. The flag itself
            // is cleared at the end of this method on every path.
            if (MovieDetailActivity.hasNewComment(activity)) {
                MovieDetailActivity.scheduleGroupSelection(activity);
            }
        } else {
            // Placeholder groups are added only when the adapter has none, so content from an
            // earlier successful load stays visible after a failure, still in hot-then-latest
            // order.
            if (MovieDetailActivity.getCommentAdapter(activity).getGroupTitles().size() == 0) {
                MovieDetailActivity.getCommentAdapter(activity).addPostGroup(
                        new ArrayList<Post>());
                MovieDetailActivity.getCommentAdapter(activity).addGroupTitle(
                        activity.getResources().getString(R.string.hot_comment));
                MovieDetailActivity.getCommentAdapter(activity).addPostGroup(
                        new ArrayList<Post>());
                MovieDetailActivity.getCommentAdapter(activity).addGroupTitle(
                        activity.getResources().getString(
                                R.string.latest_comment));
            }
            // After a failure the list is left ready to load more: the blank footer is removed,
            // the loading footer is added and hasMore is true.
            MovieDetailActivity.getCommentList(activity).removeFooterView(
                    MovieDetailActivity.getBlankFooter(activity));
            MovieDetailActivity.getCommentList(activity).addFooterView(
                    MovieDetailActivity.getLoadingFooter(activity));
            MovieDetailActivity.getCommentState(activity).hasMore = true;
            activity.showErrorWithResId(response,
                    R.string.error_fail_to_get_comments);
            MovieDetailActivity.getCommentState(activity).loadState = 2;
        }
        // Expansion runs after notifyDataSetChanged so the loop sees the current group count; with
        // the pairs built above, it expands groups 0 and 1.
        MovieDetailActivity.getCommentAdapter(activity).notifyDataSetChanged();
        for (int i = 0; i < MovieDetailActivity.getCommentAdapter(activity)
                .getGroupCount(); i++) {
            MovieDetailActivity.getCommentList(activity).expandGroup(i);
        }

        // This runs on both the success and failure paths, after the list has been rebuilt.
        MovieDetailActivity.doUpdateMovieViews(activity);
        MovieDetailActivity.setHasNewComment(activity, false);
    }

    final MovieDetailActivity activity;
}
