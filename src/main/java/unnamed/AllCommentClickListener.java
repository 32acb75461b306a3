/*
 * Handles a tap on the comment screen's refresh button: it hides that button, shows the progress
 * layout, and only then asks the activity to reload its comments.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.AllCommentActivity;

public final class AllCommentClickListener
        implements View.OnClickListener
{
    final AllCommentActivity activity;

    public AllCommentClickListener(AllCommentActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        AllCommentActivity.getRefreshButton(this.activity).setVisibility(View.GONE);
        AllCommentActivity.getProgressLayoutOf(this.activity).setVisibility(View.VISIBLE);
        AllCommentActivity.reloadComments(this.activity);
    }
}
