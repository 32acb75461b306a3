/*
 * Stand-in for the QQ connect SDK (Tencent open API): sharing to QQ and QZone. No QQ app is on
 * this device, so a share reports an error at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class QQClient {
    private final String appId;

    private QQClient(String appId) {
        this.appId = appId;
    }

    public static QQClient createInstance(String appId, Context context) {
        return new QQClient(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, OAuthListener listener) {
        listener.onError(new OAuthError(-1, "QQ not installed", "未安装QQ"));
    }

    public void shareToQzone(Activity activity, Bundle params, OAuthListener listener) {
        listener.onError(new OAuthError(-1, "QQ not installed", "未安装QQ"));
    }
}
