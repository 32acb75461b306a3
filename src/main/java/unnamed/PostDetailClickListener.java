/*
 * Opens the detail screen of a circle post when a row is tapped. The view's tag is a Point: x
 * picks a group in adapter.childPosts and y picks the post within it. The post id and two flags
 * are put into an app-internal URI that is handed to the UI bus.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;

import com.netease.movie.comment.Post;

import java.util.ArrayList;

final class PostDetailClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    PostDetailClickListener(CommentAdapter commentadapter) {
        adapter = commentadapter;
    }

    @Override
    public final void onClick(View view) {
        Point point = (Point)view.getTag();
        Post post = (Post)((ArrayList)adapter.childPosts.get(point.x)).get(point.y);
        String postId = String.valueOf(post.getId());
        String pullKeyboard;
        String scrollTop;
        // A post with comments opens scrolled to the top with no keyboard; a post with 0 comments
        // gives pull_keyboard=true and scroll_top=false.
        if (post.getCommentCount() > 0) {
            pullKeyboard = "false";
        } else {
            pullKeyboard = "true";
        }
        if (post.getCommentCount() > 0) {
            scrollTop = "true";
        } else {
            scrollTop = "false";
        }
        StringBuilder uri = new StringBuilder("movieticket163.appinterface://circlePostDetail?postId=");
        uri.append(postId);
        uri.append("&pull_keyboard=");
        uri.append(pullKeyboard);
        uri.append("&scroll_top=");
        uri.append(scrollTop);
        AppServices.getInstance().uiBusService.openUri(uri.toString(), null);
    }
}
