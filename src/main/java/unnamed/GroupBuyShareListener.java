/*
 * Share callbacks for the group-buy popup. Choosing a platform shows a waiting dialog and records
 * an analytics event under "po" and "wap_share" with a label for that platform. When the share
 * data is ready, or when the share completes, the dialog is dismissed.
 */
package unnamed;

import com.netease.movie.activities.GroupBuyDetailActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.tech.analysis.MobileAnalysis;

final class GroupBuyShareListener implements OnShareListener {
    final GroupBuyShareClickListener owner;

    GroupBuyShareListener(GroupBuyShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onShare(SharePlatform platform) {
        // Shown through the activity instance held by the click listener, while both dismissals go
        // through the static GroupBuyDetailActivity method.
        owner.activity.showWaitingDialog(null);
        switch (platform) {
            case WECHAT:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "weixin");
                break;
            case WECHAT_TIMELINE:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "weixin_pengyou");
                break;
            case YIXIN:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "yixin");
                break;
            case YIXIN_TIMELINE:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "yixin_pengyou");
                break;
            case WEIBO:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "sina");
                break;
            case QQ:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "qq");
                break;
            case QQ_ZONE:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "qqzone");
                break;
            // Platforms not listed here still get the waiting dialog but record no event.
            default:
                break;
        }
    }

    @Override
    public final void onShareDataReady(SharePlatform platform) {
        GroupBuyDetailActivity.dismissWaitingDialog();
    }

    @Override
    public final void onShareComplete(SharePlatform platform, ShareResult result,
                                      String message) {
        // The result and message are not inspected, so success and failure both just close the
        // dialog.
        GroupBuyDetailActivity.dismissWaitingDialog();
    }
}
