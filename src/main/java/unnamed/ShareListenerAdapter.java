/*
 * Bridges the share popup back to the comment activity. When a target is picked, it shows a
 * waiting dialog and starts the matching share. It hides that dialog when sharing completes or
 * when share data is ready.
 */
package unnamed;

import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;

final class ShareListenerAdapter
        implements OnShareListener
{
    final CommentActionListener owner;

    ShareListenerAdapter(CommentActionListener owner)
    {
        this.owner = owner;
    }

    public final void onShare(SharePlatform platform)
    {
        // The waiting dialog goes up before dispatch; onShareComplete or onShareDataReady takes it
        // down.
        this.owner.activity.showWaitingDialog(null);
        switch (platform)
        {
            default:
                return;
            // The boolean passed below is true only for the *_TIMELINE constants.
            case WECHAT:
                this.owner.activity.shareToMoments(false);
                return;
            case WECHAT_TIMELINE:
                this.owner.activity.shareToMoments(true);
                return;
            case YIXIN:
                AllCommentActivity.shareToWeChat(this.owner.activity, false);
                return;
            case YIXIN_TIMELINE:
                AllCommentActivity.shareToWeChat(this.owner.activity, true);
                return;
            // WEIBO leaves the switch without returning, so it falls through to
            // triggerShareSelectedPost after the switch.
            case WEIBO:
        }
        AllCommentActivity.triggerShareSelectedPost(this.owner.activity);
    }

    public final void onShareComplete(SharePlatform platform, ShareResult result, String message)
    {
        AllCommentActivity.dismissWaitingDialog();
    }

    public final void onShareDataReady(SharePlatform platform)
    {
        AllCommentActivity.dismissWaitingDialog();
    }
}
