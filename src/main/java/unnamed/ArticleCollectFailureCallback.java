/*
 * Result callback that stores the inverse of the reported flag as the article's collected state,
 * then re-enables clicks on the collect button.
 */
package unnamed;

import com.netease.movie.activities.ArticleDetailActivity;

public final class ArticleCollectFailureCallback
    implements ResultCallback
{

    final ArticleDetailActivity activity;

    public ArticleCollectFailureCallback(ArticleDetailActivity articledetailactivity)
    {
        activity = articledetailactivity;
    }

    @Override
    public final void onResult(boolean flag)
    {
        // A true flag leaves the article marked not collected, and a false flag marks it
        // collected.
        ArticleDetailActivity.setCollected(activity, !flag);
        ArticleDetailActivity.setCollectable(activity, true);
    }
}
