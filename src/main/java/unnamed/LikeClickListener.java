/*
 * Handles a tap on a comment's like icon. The like goes ahead only when VoteCache has no entry for
 * this post and user, the adapter's context is AllCommentActivity, and the tapped post is not yet
 * voted. It then raises the matching up counts in both adapter lists, plays a short pulse,
 * schedules an icon update, and sends the like request. An existing cache entry shows a toast
 * instead.
 */
package unnamed;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.document.PostVO;
import com.netease.movie.requests.CommOperRequest;

final class LikeClickListener implements  android.view.View.OnClickListener
{

    final HotNewCommentAdapter adapter;
    final PostVO post;

    LikeClickListener(HotNewCommentAdapter commentAdapter, PostVO postvo)
    {
        adapter = commentAdapter;
        post = postvo;
    }

    @Override
    public final void onClick(View view)
    {
        Object tag = view.getTag();
        if (tag != null && tag instanceof PostVO)
        {
            String userId = AccountManager.getInstance().getUserId();
            // The key is the bound post id followed by the user id, the same key getView checks to
            // draw the liked icon.
            if (VoteCache.getInstance().get((new StringBuilder()).append(post.getPost_id()).append(userId).toString()) == null)
            {
                if ((adapter.context instanceof AllCommentActivity))
                {
                    final PostVO comment = (PostVO)tag;
                    if (!comment.isHas_vote())
                    {
                        // Both sections are scanned because a post id may appear in the hot and
                        // the new list; each match gets +1 and is flagged as voted.
                        for (PostVO postvo : adapter.hotComments)
                        {
                            if (postvo.getPost_id() == comment.getPost_id())
                            {
                                postvo.setUp_count(postvo.getUp_count() + 1);
                                postvo.setHas_vote(true);
                            }
                        }

                        for (PostVO postvo : adapter.newComments)
                        {
                            if (postvo.getPost_id() == comment.getPost_id())
                            {
                                postvo.setUp_count(postvo.getUp_count() + 1);
                                postvo.setHas_vote(true);
                            }
                        }

                        // Scales to 1.2 times around the view's center and back, since one repeat
                        // in reverse mode replays it in the other direction; each pass takes 100
                        // ms.
                        ScaleAnimation animation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, 1, 0.5F, 1, 0.5F);
                        animation.setAnimationListener(adapter.animListener);
                        animation.setRepeatCount(1);
                        animation.setRepeatMode(2);
                        animation.setDuration(100L);
                        view.startAnimation(animation);
                        // Posting on the view runs the task on the UI thread 1000 ms later, after
                        // the pulse has ended.
                        view.postDelayed(new IconSetTask(this, view), 1000L);
                        // The request reports back to LikeResponseListener together with the
                        // tapped post.
                        new CommOperRequest(String.valueOf(comment.getPost_id())).StartRequest(new LikeResponseListener(this, comment));
                    }
                }
            } else
            {
                Toast.makeText(adapter.context, "\u60A8\u5DF2\u7ECF\u70B9\u8FC7\u8D5E\u4E86\uFF01", 2).show();
            }
        }
    }
}
