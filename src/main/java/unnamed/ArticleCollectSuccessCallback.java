package unnamed;

import com.netease.movie.activities.ArticleDetailActivity;

public final class ArticleCollectSuccessCallback
    implements ResultCallback
{

    final ArticleDetailActivity activity;

    public ArticleCollectSuccessCallback(ArticleDetailActivity articledetailactivity)
    {
        activity = articledetailactivity;
    }

    @Override
    public final void onResult(boolean flag)
    {
        // The result flag is copied into isCollected, and clicks are enabled again.
        ArticleDetailActivity.setCollected(activity, flag);
        ArticleDetailActivity.setCollectable(activity, true);
    }
}
