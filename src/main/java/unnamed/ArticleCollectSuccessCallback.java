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
        // The result flag is copied into isShareInProgress, and clicks are enabled again.
        ArticleDetailActivity.setShareInProgress(activity, flag);
        ArticleDetailActivity.setCollectable(activity, true);
    }
}
