/*
 * On click, opens the article's circle post list. It builds a custom-scheme URI whose articleId
 * query parameter is the current article's id and passes it to the UI bus service with a null
 * second argument.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.ArticleDetailActivity;

public final class CirclePostListClickListener
    implements android.view.View.OnClickListener
{

    final ArticleDetailActivity activity;

    public CirclePostListClickListener(ArticleDetailActivity articledetailactivity)
    {
        activity = articledetailactivity;
    }

    public final void onClick(View view)
    {
        AppServices.getInstance().uiBusService.openUri((new StringBuilder("movieticket163.appinterface://circleArticlePostList?articleId=")).append(ArticleDetailActivity.getArticle(activity).getId()).toString(), null);
    }
}
