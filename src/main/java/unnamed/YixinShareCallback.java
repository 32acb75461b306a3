/*
 * Handles the share-comment response for a plain or timeline share. On a successful
 * ShareCommentsResponse it posts message 3 to the activity's handler, carrying the picture url,
 * the timeline flag and the score, and logs a share event. Any other result hides the waiting
 * dialog and shows a comments error.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.requests.ShareCommentRequest;
import com.netease.tech.analysis.MobileAnalysis;

public final class YixinShareCallback
        implements RequestCallback
{
    final AllCommentActivity activity;
    /**
     * Chosen by the caller; it travels in the message bundle and picks the analytics label.
     */
    final boolean timeline;

    public YixinShareCallback(AllCommentActivity activity, boolean timeline)
    {
        this.activity = activity;
        this.timeline = timeline;
    }

    public final void onRequestComplete(NetworkResponse response)
    {
        // A null response fails this check and still reaches showErrorWithResId below.
        if ((response != null) && ((response instanceof ShareCommentRequest.ShareCommentsResponse)) && (response.isSuccess()))
        {
            ShareCommentRequest.ShareCommentsResponse shareResponse = (ShareCommentRequest.ShareCommentsResponse)response;
            Message message = new Message();
            // what = 3 keeps this message apart from WeixinShareCallback's 2 on the same handler.
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("url", shareResponse.getPic_url());
            bundle.putBoolean("isTimeline", this.timeline);
            bundle.putInt("score", shareResponse.getScore());
            message.setData(bundle);
            AllCommentActivity.getHandler(this.activity).sendMessage(message);
            // The label is yixin_pengyou for timeline shares and yixin otherwise.
            MobileAnalysis.getInstance().addEvent("po", "movie_share", this.timeline ? "yixin_pengyou" : "yixin");
            return;
        }
        // The dialog is hidden only on failure; on success the handler message takes over.
        AllCommentActivity.dismissWaitingDialog();
        this.activity.showErrorWithResId(response, R.string.error_fail_to_get_comments);
    }
}
