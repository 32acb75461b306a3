/*
 * Toggles an article in or out of the user's collections when its collect button is clicked. Every
 * click is logged to analytics. If no earlier toggle is pending and the star is visible, it locks
 * further clicks, hides the star, starts the collect animation and sends an add or remove request
 * through MyCollectionsManager. Nothing here clears the lock; the result callbacks shown elsewhere
 * do it with setCollectable(true).
 */
package unnamed;

import android.view.View;

import com.common.log.Log;
import com.netease.movie.activities.ArticleDetailActivity;
import com.netease.tech.analysis.MobileAnalysis;

public final class CollectClickListener
    implements android.view.View.OnClickListener
{

    final ArticleDetailActivity activity;
    final String articleId;
    final ResultCallback removeCallback;
    final ResultCallback addCallback;

    public CollectClickListener(ArticleDetailActivity articledetailactivity, String articleId, ResultCallback removeCallback, ResultCallback addCallback)
    {
        activity = articledetailactivity;
        this.articleId = articleId;
        this.removeCallback = removeCallback;
        this.addCallback = addCallback;
    }

    public final void onClick(View view)
    {
        MobileAnalysis.getInstance().addEvent("article_collect", "");
        // While a request is pending or the star is hidden, a click only logs a debug message, so
        // a second request cannot start before the first returns.
        if(!ArticleDetailActivity.isCollectable(activity) || !ArticleDetailActivity.isStarVisible(activity))
        {
            Log.debug("ArticleDetailActivity", "\u8BF7\u4E0D\u8981\u9891\u7E41\u70B9\u51FB\uFF01");
        } else
        {
            // The lock and the hidden star are set before the request, so quick repeat clicks land
            // in the branch above.
            ArticleDetailActivity.setCollectable(activity, false);
            ArticleDetailActivity.setStarVisible(activity, false);
            // The animation receives the collected state as it was read before any request can
            // change it.
            ArticleDetailActivity.animateCollect(activity, ArticleDetailActivity.isCollected(activity));
            // When isCollected is true the article is removed from collections; otherwise it
            // is added. Each call gets its own callback.
            if(ArticleDetailActivity.isCollected(activity))
                MyCollectionsManager.getInstance().removeCollection(articleId, removeCallback);
            else
                MyCollectionsManager.getInstance().addCollection(articleId, addCallback);
        }
    }
}
