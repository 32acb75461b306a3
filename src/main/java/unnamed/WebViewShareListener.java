/*
 * Shows a waiting dialog when a share platform is picked and records an analytics event for that
 * platform. The dialog is dismissed when the share data is ready or the share completes.
 */
package unnamed;

import com.netease.movie.activities.WebViewActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.tech.analysis.MobileAnalysis;

public final class WebViewShareListener implements OnShareListener {
  final WebViewActivity activity;

  public WebViewShareListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onShareDataReady(final SharePlatform platform) {
    WebViewActivity.dismissWaitingDialog();
  }

  @Override
  public final void onShareComplete(final SharePlatform platform, final ShareResult result, final String msg) {
    WebViewActivity.dismissWaitingDialog();
  }

  @Override
  public final void onShare(final SharePlatform platform) {
    // The dialog is shown with no request task attached.
    activity.showWaitingDialog((HttpRequestTask) null);
    // platform must be non-null, since a switch on a null enum throws NullPointerException.
    // Platforms without a case fall to default and record no event.
    switch (platform) {
      default:
        break;
      // Each case records category "po", action "wap_share" and a platform label; WECHAT_TIMELINE,
      // for example, records "weixin_pengyou".
      case QQ:
        MobileAnalysis.getInstance().addEvent("po", "wap_share", "qq");
        break;
      case QQ_ZONE:
        MobileAnalysis.getInstance().addEvent("po", "wap_share", "qqzone");
        break;
      case WEIBO:
        MobileAnalysis.getInstance().addEvent("po", "wap_share", "sina");
        break;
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
    }
  }
}
