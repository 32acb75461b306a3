/*
 * Shares an article to the platform the user picked. It shows a waiting dialog, builds share
 * content from the article activity and passes it to the matching ShareAPI method, with itself as
 * the listener for the result. It also records an analytics event named for the platform. The
 * dialog is closed when the share API reports either that the data is ready or that the share has
 * finished.
 */
package unnamed;

import com.common.log.Log;
import com.netease.movie.activities.ArticleDetailActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.movie.share.impl.ShareAPI;
import com.netease.tech.analysis.MobileAnalysis;

public final class ArticleShareListener
    implements OnShareListener
{

    final ArticleDetailActivity activity;

    public ArticleShareListener(ArticleDetailActivity articledetailactivity)
    {
        activity = articledetailactivity;
    }

    public final void onShare(SharePlatform shareplatform)
    {
        // Shown before any share call starts; closed by onShareDataReady or onShareComplete,
        // whichever arrives.
        activity.showWaitingDialog(null);
        switch(shareplatform)
        {
        // The boolean given to share2wechat and share2yixin selects the timeline variant: false
        // for the plain platform, true for its TIMELINE counterpart.
        case WECHAT:
            ShareAPI.share2wechat(activity, this, ArticleDetailActivity.buildShareContent(activity), false);
            MobileAnalysis.getInstance().addEvent("po", "article_share", "weixin");
            break;

        case WECHAT_TIMELINE:
            // The WeChat timeline share uses the content built for Weibo, not the general share
            // content.
            ShareAPI.share2wechat(activity, this, ArticleDetailActivity.buildWeiboShareContent(activity), true);
            MobileAnalysis.getInstance().addEvent("po", "article_share", "weixin_pengyou");
            break;

        case YIXIN:
            ShareAPI.share2yixin(activity, this, ArticleDetailActivity.buildShareContent(activity), false);
            MobileAnalysis.getInstance().addEvent("po", "article_share", "yixin");
            break;

        case YIXIN_TIMELINE:
            ShareAPI.share2yixin(activity, this, ArticleDetailActivity.buildShareContent(activity), true);
            MobileAnalysis.getInstance().addEvent("po", "article_share", "yixin_pengyou");
            break;

        case WEIBO:
            // Weibo receives the long-picture variant of the share content.
            ShareAPI.share2weibo(activity, this, ArticleDetailActivity.buildLongPicShareContent(activity));
            MobileAnalysis.getInstance().addEvent("po", "article_share", "sina");
            break;

        case QQ:
            ShareAPI.share2qq(activity, this, ArticleDetailActivity.buildShareContent(activity));
            MobileAnalysis.getInstance().addEvent("po", "article_share", "qq");
            break;

        case QQ_ZONE:
            ShareAPI.share2qq_zone(activity, this, ArticleDetailActivity.buildShareContent(activity));
            MobileAnalysis.getInstance().addEvent("po", "article_share", "qqzone");
            break;

        default:
            // A platform without a case is only logged; no share call and no analytics event
            // follow.
            Log.error("ArticleDetailActivity", (new StringBuilder("Not supported platform: ")).append(shareplatform.name()).toString());
            break;
        }
    }

    /**
     * The platform, result and message are not used; completion only closes the waiting dialog.
     */
    public final void onShareComplete(SharePlatform shareplatform, ShareResult shareresult, String s)
    {
        ArticleDetailActivity.dismissWaitingDialog();
    }

    public final void onShareDataReady(SharePlatform shareplatform)
    {
        ArticleDetailActivity.dismissWaitingDialog();
    }
}
