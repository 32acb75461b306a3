package unnamed;

import com.netease.movie.activities.WebViewActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.tech.analysis.MobileAnalysis;

import org.json.JSONObject;

public final class WebViewJsShareListener implements OnShareListener {
    final WebViewActivity activity;
    final String callbackName;

    public WebViewJsShareListener(WebViewActivity webViewActivity, String str) {
        this.activity = webViewActivity;
        this.callbackName = str;
    }

    @Override // com.netease.movie.share.OnShareListener
    public final void onShare(SharePlatform sharePlatform) {
        this.activity.showWaitingDialog(null);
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
    public final void onShareComplete(SharePlatform sharePlatform, ShareResult shareResult, String str) {
        WebViewActivity.dismissWaitingDialog();
        if (ShareResult.CANCLED == shareResult || ShareResult.FAILED == shareResult) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("code", "0");
                jSONObject.put("errordesc", str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            WebViewActivity.runJsCallback(this.activity, this.callbackName, jSONObject.toString());
            return;
        }
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put("code", "1");
            jSONObject2.put("sharetype", sharePlatform.mDesc);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        WebViewActivity.runJsCallback(this.activity, this.callbackName, jSONObject2.toString());
    }
}
