/*
 * Opens the author's user center when an avatar or nickname is tapped. The post is found in the
 * adapter's childPosts through the view's Point(group, child) tag.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;

import com.netease.movie.comment.Post;

final class CommentAvatarClickListener implements View.OnClickListener {

    final CommentAdapter adapter;

    CommentAvatarClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        Point point = (Point) view.getTag();
        Post post = adapter.childPosts.get(point.x).get(point.y);

        // A post whose user id is zero or less does nothing.
        if (post.getUserId() > 0) {
            String uri = "movieticket163.appinterface://circleUserCenter?userId=" + post.getUserId();
            AppServices.getInstance().uiBusService.openUri(uri, null);
        }

    }
}
