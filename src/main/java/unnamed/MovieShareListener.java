package unnamed;

import com.common.log.Log;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.movie.share.impl.ShareAPI;
import com.netease.tech.analysis.MobileAnalysis;

public final class MovieShareListener implements OnShareListener {
    final MovieDetailActivity activity;

    public MovieShareListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShare(SharePlatform platform) {
        activity.showWaitingDialog(null);
        // Each case shares the grade content except two: one timeline case takes the date content,
        // and one case builds fresh summary content.
        switch (platform) {
            case WECHAT:
                // The final argument is false for the direct case and true for the matching
                // timeline case below.
                ShareAPI.share2wechat(activity, this, MovieDetailActivity.getGradeShareContent(activity), false);
                MobileAnalysis.getInstance().addEvent("po", "movie_share", "weixin");
                break;
            case WECHAT_TIMELINE:
                ShareAPI.share2wechat(activity, this, MovieDetailActivity.getDateShareContent(activity), true);
                MobileAnalysis.getInstance().addEvent("po", "movie_share", "weixin_pengyou");
                break;
            case YIXIN:
                ShareAPI.share2yixin(activity, this, MovieDetailActivity.getGradeShareContent(activity), false);
                MobileAnalysis.getInstance().addEvent("po", "movie_share", "yixin");
                break;
            case YIXIN_TIMELINE:
                ShareAPI.share2yixin(activity, this, MovieDetailActivity.getGradeShareContent(activity), true);
                MobileAnalysis.getInstance().addEvent("po", "movie_share", "yixin_pengyou");
                break;
            case WEIBO:
                ShareAPI.share2weibo(activity, this, MovieDetailActivity.buildSummaryShareContent(activity));
                MobileAnalysis.getInstance().addEvent("po", "movie_share", "sina");
                break;
            case QQ:
                ShareAPI.share2qq(activity, this, MovieDetailActivity.getGradeShareContent(activity));
                MobileAnalysis.getInstance().addEvent("po", "movie_share", "qq");
                break;
            case QQ_ZONE:
                ShareAPI.share2qq_zone(activity, this, MovieDetailActivity.getGradeShareContent(activity));
                MobileAnalysis.getInstance().addEvent("po", "movie_share", "qqzone");
                break;
            default:
                // An unsupported platform is only logged; no share call is made.
                Log.debug("MovieDetailActivity", "Not supported platform: " + platform.name());
                break;
        }
    }

    @Override
    public final void onShareDataReady(SharePlatform platform) {
        // Closes the waiting dialog shown in onShare once the share data is ready.
        MovieDetailActivity.dismissWaitingDialog();
    }

    @Override
    public final void onShareComplete(SharePlatform platform, ShareResult result, String message) {
        // Completion also dismisses the dialog, whatever the result or message.
        MovieDetailActivity.dismissWaitingDialog();
    }
}
