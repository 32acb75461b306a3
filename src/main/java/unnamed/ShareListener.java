/*
 * Tracks a share flow on the activity. Starting a share shows a loading dialog and records an
 * analytics event labelled by platform; either the share data becoming ready or the share
 * completing dismisses the dialog.
 */
package unnamed;

import com.common.log.Log;
import com.netease.movie.activities.TabMineActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.tech.analysis.MobileAnalysis;

public final class ShareListener implements OnShareListener {
    final TabMineActivity activity;

    public ShareListener(final TabMineActivity tabmine) {
        this.activity = tabmine;
    }

    @Override
    public void onShare(SharePlatform platform) {
        // The dialog is shown before the switch, so it opens even for a platform that only gets
        // logged as unsupported.
        activity.showLoadingDialog(null);

        // Each of the seven listed platforms maps to its own label under the same event names; any
        // other constant falls to default, where it is only logged by name and no event is
        // recorded.
        switch (platform){
            case WECHAT:
                MobileAnalysis.getInstance().addEvent("po", "movie_app_share", "weixin");
                break;
            case WECHAT_TIMELINE:
                MobileAnalysis.getInstance().addEvent("po", "movie_app_share", "weixin_pengyou");
                break;
            case YIXIN:
                MobileAnalysis.getInstance().addEvent("po", "movie_app_share", "yixin");
                break;
            case YIXIN_TIMELINE:
                MobileAnalysis.getInstance().addEvent("po", "movie_app_share", "yixin_pengyou");
                break;
            case WEIBO:
                MobileAnalysis.getInstance().addEvent("po", "movie_app_share", "sina");
                break;
            case QQ:
                MobileAnalysis.getInstance().addEvent("po", "movie_app_share", "qq");
                break;
            case QQ_ZONE:
                MobileAnalysis.getInstance().addEvent("po", "movie_app_share", "qqzone");
                break;
            default:
                Log.error("TabMineActivity", (new StringBuilder("Not supported platform: ")).append(platform.name()).toString());
        }
    }

    @Override
    public void onShareDataReady(SharePlatform sharePlatform) {
        // Both callbacks close the loading dialog that onShare opened; the platform and result are
        // not used.
        TabMineActivity.dismissLoadingDialog();
    }

    @Override
    public void onShareComplete(SharePlatform platform, ShareResult shareResult, String errorInfo) {
        // dismissLoadingDialog is reached through the class, not through this listener's activity.
        // When both data-ready and completion arrive for one share, it runs twice.
        TabMineActivity.dismissLoadingDialog();
    }
}
