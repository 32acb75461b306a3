/*
 * Passes the stages of a share started from a web page back to that page. Starting a share calls
 * the activity's waiting dialog and logs an analytics event for the chosen platform. Data
 * readiness and completion both dismiss the dialog. Completion also hands a JSON result string to
 * WebViewActivity.runJsCallback with the stored callback name. The activity and callback name are
 * set once at construction and used by the callbacks.
 */
package unnamed;

import com.netease.movie.activities.WebViewActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.tech.analysis.MobileAnalysis;

import org.json.JSONObject;

public final class WebViewJsShareListener implements OnShareListener {
    final WebViewActivity activity;
    /**
     * Passed unchanged to every runJsCallback call, with no null or empty check here.
     */
    final String callbackName;

    public WebViewJsShareListener(WebViewActivity activity, String callbackName) {
        this.activity = activity;
        this.callbackName = callbackName;
    }

    @Override // com.netease.movie.share.OnShareListener
    public final void onShare(SharePlatform sharePlatform) {
        this.activity.showWaitingDialog(null);
        // Each listed platform logs one "wap_share" event with its own label. Any other platform
        // only gets the waiting dialog.
        switch (sharePlatform) {
            case QQ:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "qq");
                return;
            case QQ_ZONE:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "qqzone");
                return;
            case WEIBO:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "sina");
                return;
            case WECHAT:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "weixin");
                return;
            case WECHAT_TIMELINE:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "weixin_pengyou");
                return;
            case YIXIN:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "yixin");
                return;
            case YIXIN_TIMELINE:
                MobileAnalysis.getInstance().addEvent("po", "wap_share", "yixin_pengyou");
                return;
            default:
                return;
        }
    }

    @Override // com.netease.movie.share.OnShareListener
    public final void onShareDataReady(SharePlatform sharePlatform) {
        WebViewActivity.dismissWaitingDialog();
    }

    @Override // com.netease.movie.share.OnShareListener
    public final void onShareComplete(SharePlatform sharePlatform, ShareResult shareResult, String message) {
        WebViewActivity.dismissWaitingDialog();
        // Cancelled and failed results both send code "0" with the platform's message as
        // errordesc. Every other result is treated as success.
        if (ShareResult.CANCLED == shareResult || ShareResult.FAILED == shareResult) {
            JSONObject failure = new JSONObject();
            try {
                failure.put("code", "0");
                failure.put("errordesc", message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            WebViewActivity.runJsCallback(this.activity, this.callbackName, failure.toString());
            return;
        }
        JSONObject success = new JSONObject();
        try {
            // Success sends code "1" and the platform's mDesc as sharetype. The message argument
            // is dropped.
            success.put("code", "1");
            success.put("sharetype", sharePlatform.mDesc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebViewActivity.runJsCallback(this.activity, this.callbackName, success.toString());
    }
}
