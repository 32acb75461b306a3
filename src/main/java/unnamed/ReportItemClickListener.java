/*
 * Handles the choice of a row in the comment report popup. It closes the popup, restores full
 * window opacity and sends a CommentReportRequest built from the chosen row. ReportResultCallback
 * then shows the result.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.requests.CommentReportRequest;

public final class ReportItemClickListener
  implements android.widget.AdapterView.OnItemClickListener
{

    final AllCommentActivity activity;

    public ReportItemClickListener(AllCommentActivity allcommentactivity)
    {
        activity = allcommentactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        if(AllCommentActivity.getReportPopWindow(activity) != null)
        {
            AllCommentActivity.getReportPopWindow(activity).dismiss();
            WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
            // The window alpha is reset to fully opaque only when a popup existed and was
            // dismissed.
            layoutparams.alpha = 1.0F;
            activity.getWindow().setAttributes(layoutparams);
        }
        if(view instanceof LinearLayout)
        {
            // Only LinearLayout rows send a report. The textListReport view's String tag is parsed
            // as the integer id and its text is sent with it; a tag that is not numeric throws
            // NumberFormatException.
            TextView textview = (TextView)view.findViewById(R.id.textListReport);
            (new CommentReportRequest(Integer.parseInt((String)textview.getTag()), textview.getText().toString())).StartRequest(new ReportResultCallback(this));
        }
    }
}
