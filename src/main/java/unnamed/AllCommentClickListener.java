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
        // Hides the refresh button and shows progress before reloading.
        AllCommentActivity.getRefreshButton(this.activity).setVisibility(8);
        AllCommentActivity.getProgressLayoutOf(this.activity).setVisibility(0);
        AllCommentActivity.reloadComments(this.activity);
    }
}
