/*
 * Result callback for an article collection request. It writes the outcome into the activity's
 * collected state and lifts the click lock that CollectClickListener sets before sending the
 * request.
 */
package unnamed;

import com.netease.movie.activities.ArticleDetailActivity;

public final class ArticleCollectCallback
    implements ResultCallback
{

    final ArticleDetailActivity activity;

    public ArticleCollectCallback(ArticleDetailActivity articledetailactivity)
    {
        activity = articledetailactivity;
    }

    @Override
    public final void onResult(boolean flag)
    {
        // The result flag becomes isCollected, and collecting is enabled again.
        ArticleDetailActivity.setCollected(activity, flag);
        ArticleDetailActivity.setCollectable(activity, true);
    }
}
