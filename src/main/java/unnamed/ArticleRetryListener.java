/*
 * Retries loading the article page on click: the activity's web view is blanked with clearView and
 * then reloads its current page.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.ArticleDetailActivity;

public final class ArticleRetryListener
    implements android.view.View.OnClickListener
{

    final ArticleDetailActivity activity;

    public ArticleRetryListener(ArticleDetailActivity articledetailactivity)
    {
        activity = articledetailactivity;
    }

    public final void onClick(View view)
    {
        activity.getWebView().clearView();
        activity.getWebView().reload();
    }
}
