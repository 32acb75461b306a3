/*
 * Opens the share popup for one comment. The clicked view carries the Post in its tag, and that
 * Post is stored on the activity before the popup is shown centred over the window, so the later
 * share steps can read which post was chosen.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.comment.Post;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareManager;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.List;

public final class CommentSharePopupClickListener implements View.OnClickListener {

    public CommentSharePopupClickListener(MovieDetailActivity activity,
            OnShareListener listener, List platforms) {
        this.activity = activity;
        this.shareListener = listener;
        this.platforms = platforms;
    }

    @Override
    public void onClick(View v) {
        MobileAnalysis.getInstance().addEvent(
                "movie_comment_share", "");
        // The view's tag must hold a Post; any other tag type throws ClassCastException here,
        // outside the try block.
        final Post post = (Post) v.getTag();
        MovieDetailActivity.setPost(activity, post);
        // Any exception from building or showing the popup is printed and swallowed, so the click
        // then only records the analytics event and stores the post.
        try {

            ShareManager.initSharePopupWindow(activity, shareListener,
                    platforms).showAtLocation(
                    activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    final MovieDetailActivity activity;
    final OnShareListener shareListener;
    final List platforms;
}
