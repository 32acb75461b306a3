/*
 * Toggles the like on the tapped post. It flips the like flag, adjusts the count by one, swaps the
 * heart icon and, on a like, plays an animation. The post is found through the icon's Point(group,
 * child) tag, and every tap ends by refreshing the adapter so the count text is redrawn.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.movie.comment.Post;
import com.netease.movie.comment.PostLikeOrNot;

final class CommentLikeClickListener implements View.OnClickListener {

    final CommentAdapter adapter;

    CommentLikeClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.anim_like_sign);
        Point point = (Point) view.getTag();
        
        Post post = adapter.childPosts.get(point.x).get(point.y);
        
        // A signed-in user (circle user id above 0) also has the toggle sent as a PostLikeOrNot
        // request, with state 1 for like and 0 for unlike. After sending, likeInProgress makes
        // later taps show only a toast.
        if (MovieDataManager.getInstance().getUserInfo().getCircleUserId() > 0) {
            if (adapter.likeInProgress) {	
            	ToastUtil.showLongToast(adapter.context, "\u8bf7\u7a0d\u5019\u518d\u70b9");
            } else {
            	 int state;
                if (post.amILike()) {
                    post.setLike(0);
                    post.setLikeCount(post.getLikeCount() - 1);
                    ((ImageView) view).setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.icon_notlike));
                    state = 0;
                } else {
                    post.setLike(1);
                    post.setLikeCount(post.getLikeCount() + 1);
                    ((ImageView) view).setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.icon_like));
                    // The animation runs only when sdkVersion is above 10, so it is skipped when
                    // the version failed to parse (-1).
                    if (adapter.sdkVersion > 10) {
                        ((ImageView) view).startAnimation(animation);
                    }
                    state = 1;
                }
                PostLikeOrNot postlikeornot = new PostLikeOrNot(post.getPostId(), state);
                postlikeornot.StartRequest(new CircleLikeListener(this));
                adapter.likeInProgress = true;
            }
        } else {
            // Without a circle user id, the toggle stays local and no request is sent.
            if (post.amILike()) {
                post.setLike(0);
                post.setLikeCount(post.getLikeCount() - 1);
                ((ImageView) view).setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.icon_notlike));
            } else {
                post.setLike(1);
                post.setLikeCount(post.getLikeCount() + 1);
                ((ImageView) view).setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.icon_like));
                if (adapter.sdkVersion > 10) {
                    ((ImageView) view).startAnimation(animation);
                }
            }
        }
        // Runs on every tap, including the toast case, to rebind and re-expand all groups.
        adapter.expandAllGroups();
    }
}
