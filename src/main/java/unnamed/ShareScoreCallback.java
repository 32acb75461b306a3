/*
 * Handles the reply to a ShareCommentRequest and closes the waiting dialog on every path. A
 * successful ShareCommentsResponse stores the returned score and marks a score share in
 * WeiboContentEditActivity; any other response goes to the activity's error display.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;
import com.netease.movie.requests.ShareCommentRequest;

public final class ShareScoreCallback
    implements RequestCallback
{

    final AllCommentActivity activity;

    public ShareScoreCallback(AllCommentActivity allcommentactivity)
    {
        activity = allcommentactivity;
    }

    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        AllCommentActivity.dismissWaitingDialog();
        if(networkresponse != null && (networkresponse instanceof ShareCommentRequest.ShareCommentsResponse) && networkresponse.isSuccess()) {
            // The score goes into the static AllCommentActivity.commentFilter, which is shared
            // across instances and is not a field of this activity.
            AllCommentActivity.commentFilter = ((ShareCommentRequest.ShareCommentsResponse)networkresponse).getScore();
            WeiboContentEditActivity.markScoreShare();
        } else {
            activity.showErrorWithResId(networkresponse, R.string.error_fail_to_get_comments);
        }
    }
}
