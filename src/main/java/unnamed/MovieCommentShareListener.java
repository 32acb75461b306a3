/*
 * Sends a comment share to the platform the user picked and records one analytics event per
 * supported platform. Most platforms go through ShareManager.share with content the activity
 * builds for the selected comment. WEIBO is handed to the activity's sharePostImage instead. The
 * data-ready and completion callbacks are empty, so this listener does nothing further when the
 * share code calls back.
 */
package unnamed;

import com.common.log.Log;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareManager;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.tech.analysis.MobileAnalysis;

public final class MovieCommentShareListener implements OnShareListener {

    public MovieCommentShareListener(final MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareDataReady(SharePlatform platform) {

    }

    @Override
    public void onShareComplete(SharePlatform platform, ShareResult result,
            String errorMessage) {

    }

    @Override
    public void onShare(SharePlatform platform) {
        // Each case passes this listener along, so any callbacks from the share call land on the
        // empty methods above.
        switch (platform) {
        case YIXIN:
            ShareManager.share(activity, this, platform,
                    MovieDetailActivity.buildCommentShareContent(activity));
            // The third event argument names the platform; the timeline cases use labels distinct
            // from those of the direct cases of the same platform.
            MobileAnalysis.getInstance().addEvent("po",
                    "movie_comment_share", "yixin");
            break;
        case WECHAT:
            ShareManager.share(activity, this, platform,
                    MovieDetailActivity.buildCommentShareContent(activity));
            MobileAnalysis.getInstance().addEvent("po",
                    "movie_comment_share", "weixin");
            break;
        case YIXIN_TIMELINE:
            ShareManager.share(activity, this, platform,
                    MovieDetailActivity.buildCommentShareContent(activity));
            MobileAnalysis.getInstance().addEvent("po",
                    "movie_comment_share", "yixin_pengyou");
            break;
        case WECHAT_TIMELINE:
            ShareManager.share(activity, this, platform,
                    MovieDetailActivity.buildCommentShareContent(activity));
            MobileAnalysis.getInstance().addEvent("po",
                    "movie_comment_share", "weixin_pengyou");
            break;
        case WEIBO:
            // This is the only case that does not call ShareManager directly; the activity's
            // sharePostImage receives this listener as its callback.
            MovieDetailActivity.sharePostImage(activity, this);
            MobileAnalysis.getInstance().addEvent("po",
                    "movie_comment_share", "sina");
            break;
        case QQ:
            ShareManager.share(activity, this, platform,
                    MovieDetailActivity.buildCommentShareContent(activity));
            MobileAnalysis.getInstance().addEvent("po", "movie_comment_share", "qq");
            break;
        case QQ_ZONE:
            ShareManager.share(activity, this, platform,
                    MovieDetailActivity.buildCommentShareContent(activity));
            MobileAnalysis.getInstance().addEvent("po",
                    "movie_comment_share", "qqzone");
            break;
        // Any other platform is only logged at debug level: nothing is shared and no analytics
        // event is recorded.
        default:
            Log.debug("MovieDetailActivity",
                    "Not supported platform: " + platform.name());
            break;
        }
    }

    final MovieDetailActivity activity;
}
