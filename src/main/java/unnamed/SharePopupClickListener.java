/*
 * Opens the share popup when the share control is clicked. Each click logs an analytics event,
 * builds a new popup from ShareManager with the given share listener and item list, and shows it
 * over the activity's decor view.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.netease.movie.activities.ArticleDetailActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareManager;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.List;

public final class SharePopupClickListener
    implements android.view.View.OnClickListener
{

    final ArticleDetailActivity activity;
    final OnShareListener listener;
    /**
     * Held by reference and passed to ShareManager unchanged on every click.
     */
    final List shareItems;

    public SharePopupClickListener(ArticleDetailActivity articledetailactivity, OnShareListener onsharelistener, List list)
    {
        activity = articledetailactivity;
        listener = onsharelistener;
        shareItems = list;
    }

    public final void onClick(View view)
    {
        MobileAnalysis.getInstance().addEvent("article_share", "");
        // The popup is centred on the decor view with no offset.
        ShareManager.initSharePopupWindow(activity, listener, shareItems).showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
