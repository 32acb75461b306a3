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

    ShareTimelineImageCallback(ShareHandler sharehandler, String s, int i, boolean flag)
    {
        outer = sharehandler;
        url = s;
        score = i;
        isTimeline = flag;
    }

    public final void onProgress(int i)
    {
    }

    public final void onRecievedImage(Bitmap bitmap)
    {
        // The image is saved for Yixin and the dialog closed before sharing.
        if(bitmap != null && !bitmap.isRecycled())
            AllCommentActivity.saveYixinImage(outer.activity, bitmap);
        AllCommentActivity.dismissWaitingDialog();
        MovieDataManager.getInstance().getUserInfo();
        // The score is kept in scrollOffset for the share-result message to report.
        outer.activity.scrollOffset = score;
        if(bitmap == null || bitmap.isRecycled()) return;
        YiXinShare.shareImage(outer.activity, url, isTimeline, bitmap, "", "");
    }
}
