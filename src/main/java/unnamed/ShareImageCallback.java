/*
 * Receives the image loaded for a ShareHandler code 2 message. It saves the bitmap through the
 * activity and closes the waiting dialog. It then stores the score in scrollOffset for the later
 * result toast and, when the bitmap is usable, shares it to WeChat with two empty strings.
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.activities.AllCommentActivity;

final class ShareImageCallback
    implements ImageCallback
{

    final ShareHandler outer;
    final String url;
    final int score;
    final boolean isTimeline;

    ShareImageCallback(ShareHandler handler, String url, int score, boolean isTimeline)
    {
        outer = handler;
        this.url = url;
        this.score = score;
        this.isTimeline = isTimeline;
    }

    public final void onProgress(int progress)
    {
    }

    public final void onRecievedImage(Bitmap bitmap)
    {
        AllCommentActivity.saveWeChatImage(outer.activity, bitmap);
        AllCommentActivity.dismissWaitingDialog();
        MovieDataManager.getInstance().getUserInfo();
        outer.activity.scrollOffset = score;
        // A null or recycled bitmap returns before the share, but only after the score has been
        // stored.
        if(bitmap == null || bitmap.isRecycled())
        {
            return;
        } else
        {
            WeChatShare.shareImage(outer.activity, isTimeline, bitmap, "", "");
        }
    }
}
