package unnamed;

import android.widget.Toast;

import com.common.log.Log;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.movie.share.impl.ShareAPI;
import com.netease.tech.analysis.MobileAnalysis;

public final class ShareWithContentListener implements OnShareListener {
    final MovieDetailActivity activity;
    /**
     * The score being shared; every content builder and image share call here receives it.
     */
    final float score;
    final String description;

    public ShareWithContentListener(MovieDetailActivity activity, float score, String description) {
        this.activity = activity;
        this.score = score;
        this.description = description;
    }

    @Override
    public final void onShare(SharePlatform platform) {
        activity.showWaitingDialog(null);
        switch (platform) {
            case WECHAT:
                // Content is built once to test for null and again to pass to ShareAPI; the other
                // content cases build it once into a local.
                if (MovieDetailActivity.buildScoreShareContent(activity, score) == null)  {
                    MovieDetailActivity.dismissWaitingDialog();
                    // When no content can be built, the waiting dialog is closed and a long error
                    // toast is shown; no share call or analytics event follows.
                    Toast.makeText(activity, "获取影片详情失败！请您重试哦", android.widget.Toast.LENGTH_LONG).show();
                } else {
                    ShareAPI.share2wechat(activity, this, MovieDetailActivity.buildScoreShareContent(activity, score), false);
                    MobileAnalysis.getInstance().addEvent("po", "movie_share", "weixin");
                }
                break;
            case WECHAT_TIMELINE:
                // Image shares pass the platform explicitly and rely on this listener's callbacks
                // to close the dialog.
                MovieDetailActivity.shareScoreImage(activity, this, SharePlatform.WECHAT_TIMELINE, score);
                MobileAnalysis.getInstance().addEvent("po", "movie_share", "weixin_pengyou");
                break;
            case YIXIN:
                ShareData.ShareContent content = MovieDetailActivity.buildScoreShareContent(activity, score);
                if (content == null)  {
                    MovieDetailActivity.dismissWaitingDialog();
                    Toast.makeText(activity, "获取影片详情失败！请您重试哦", android.widget.Toast.LENGTH_LONG).show();
                } else {
                    ShareAPI.share2yixin(activity, this, content, false);
                    MobileAnalysis.getInstance().addEvent("po", "movie_share", "yixin");
                }
                break;
            case YIXIN_TIMELINE:
                MovieDetailActivity.shareScoreImage(activity, this, SharePlatform.YIXIN_TIMELINE, score);
                MobileAnalysis.getInstance().addEvent("po", "movie_share", "yixin_pengyou");
                break;
            case WEIBO:
                MovieDetailActivity.shareScoreImage(activity, this, SharePlatform.WEIBO, score);
                MobileAnalysis.getInstance().addEvent("po", "movie_share", "sina");
                break;
            case QQ:
                ShareData.ShareContent qqContent = MovieDetailActivity.buildScoreShareContent(activity, score);
                if (qqContent == null)  {
                    MovieDetailActivity.dismissWaitingDialog();
                    Toast.makeText(activity, "获取影片详情失败！请您重试哦", android.widget.Toast.LENGTH_LONG).show();
                } else {
                    ShareAPI.share2qq(activity, this, qqContent);
                    MobileAnalysis.getInstance().addEvent("po", "movie_share", "qq");
                }
                break;
            case QQ_ZONE:
                ShareData.ShareContent qqZoneContent = MovieDetailActivity.buildScoreShareContent(activity, score);
                if (qqZoneContent == null)  {
                    MovieDetailActivity.dismissWaitingDialog();
                    Toast.makeText(activity, "获取影片详情失败！请您重试哦", android.widget.Toast.LENGTH_LONG).show();
                } else {
                    ShareAPI.share2qq_zone(activity, this, qqZoneContent);
                    MobileAnalysis.getInstance().addEvent("po", "movie_share", "qqzone");
                }
                break;
            default:
                // Any other platform is only logged, and no share is started.
                Log.debug("MovieDetailActivity", "Not supported platform: " + platform.name());
                break;
        }
    }

    @Override
    public final void onShareDataReady(SharePlatform platform) {
        // Closes the waiting dialog when the data-ready callback arrives.
        MovieDetailActivity.dismissWaitingDialog();
    }

    @Override
    public final void onShareComplete(SharePlatform platform, ShareResult result, String message) {
        // Also closes it on completion, whatever the result.
        MovieDetailActivity.dismissWaitingDialog();
    }
}
