/*
 * Runs the follow-up work of a share, keyed by message.what. Code 1 shows the result toast for a
 * finished share. Codes 2 and 3 read an image url, a timeline flag and a score from the message
 * bundle, then load that image for ShareImageCallback or ShareTimelineImageCallback. Those
 * callbacks put the score into the activity's scrollOffset, which code 1 later reads and resets.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.view.CommentToast;

public final class ShareHandler extends Handler
{

    final AllCommentActivity activity;

    public ShareHandler(AllCommentActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        // A logged-out user gets a plain fixed message; a logged-in user gets one of two score
        // toasts.
        case 1:
            if(!MovieDataManager.getInstance().getUserInfo().getLoginStatus())
                CommentToast.makeText(activity.getApplicationContext(), "\u5206\u4EAB\u6210\u529F!\u4EB2\uFF0C\u767B\u5F55\u540E\u5206\u4EAB\u6709\u79EF\u5206\u54E6", 2).show();
            else
            if(activity.scrollOffset == 0)
            {
                CommentToast.makeText(activity.getApplicationContext(), R.drawable.comment_toast_score, "\u60A8\u5355\u65E5\u5206\u4EAB\u79EF\u5206\u5DF2\u8FBE\u4E0A\u9650\uFF01", 2).show();
            } else
            {
                CommentToast.makeText(activity.getApplicationContext(), R.drawable.comment_toast_score, (new StringBuilder("\u5206\u4EAB\u6210\u529F  +")).append(activity.scrollOffset).toString(), 2).show();
            }
            // Reset on every code 1 message, so a later share that brings no new score shows the
            // zero-score toast.
            activity.scrollOffset = 0;
            break;

        case 2:
            Bundle bundle = message.getData();
            String url = (String)bundle.get("url");
            boolean isTimeline = bundle.getBoolean("isTimeline");
            int score = bundle.getInt("score");
            // The share itself happens in ShareImageCallback once the image is delivered, not
            // here.
            CachingImageLoader.load(url, new ShareImageCallback(this, url, score, isTimeline));
            break;

        case 3:
            Bundle yixinBundle = message.getData();
            String yixinUrl = (String)yixinBundle.get("url");
            boolean yixinIsTimeline = yixinBundle.getBoolean("isTimeline");
            int yixinScore = yixinBundle.getInt("score");
            // Uses the same bundle keys as code 2, but hands the image to
            // ShareTimelineImageCallback.
            CachingImageLoader.load(yixinUrl, new ShareTimelineImageCallback(this, yixinUrl, yixinScore, yixinIsTimeline));
            break;
        }
        // Codes without a case, and handled codes too, are passed on to the base Handler.
        super.handleMessage(message);
    }
}
