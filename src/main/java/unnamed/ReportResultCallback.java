/*
 * Shows the result of a comment report. A successful response shows a short CommentToast with a
 * fixed message, using the application context.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.view.CommentToast;

final class ReportResultCallback
    implements RequestCallback
{

    final ReportItemClickListener outer;

    ReportResultCallback(ReportItemClickListener reportitemclicklistener)
    {
        outer = reportitemclicklistener;
    }

    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        if(networkresponse != null && networkresponse.isSuccess())
        {
            CommentToast.makeText(outer.activity.getApplicationContext(), R.drawable.comment_toast_score, "\u611F\u8C22\u60A8\u7684\u4E3E\u62A5 ", 2).show();
        } else
        {
            // A null or failed response goes to the activity's error display, which receives the
            // response as it is together with a fallback string resource.
            outer.activity.showErrorWithResId(networkresponse, R.string.error_fail_to_get_comments);
        }
    }
}
