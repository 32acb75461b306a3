/*
 * Receives the image loaded for a ShareHandler code 3 message. It closes the waiting dialog and
 * stores the score in scrollOffset for the result toast. When the bitmap is usable, it shares the
 * image to YiXin with its url, the timeline flag and two empty strings.
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.activities.AllCommentActivity;

final class ShareTimelineImageCallback
    implements ImageCallback
{

    final ShareHandler outer;
    final String url;
    final int score;
    final boolean isTimeline;

    ShareTimelineImageCallback(ShareHandler handler, String url, int score, boolean isTimeline)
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
        // Unlike ShareImageCallback, this saves the image only when it is non-null and not
        // recycled.
        if(bitmap != null && !bitmap.isRecycled())
            AllCommentActivity.saveYixinImage(outer.activity, bitmap);
        AllCommentActivity.dismissWaitingDialog();
        MovieDataManager.getInstance().getUserInfo();
        outer.activity.scrollOffset = score;
        // The same check ends the method before the share, after the score has already been set.
        if(bitmap == null || bitmap.isRecycled()) return;
        YiXinShare.shareImage(outer.activity, url, isTimeline, bitmap, "", "");
    }
}
