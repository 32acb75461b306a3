/*
 * Stand-in for the QQ connect SDK (Tencent open API): the login entry. No QQ app is on this
 * device, so a login reports an error at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class QQAuthHelper {
    private final QQSession session;

    private QQAuthHelper(String appId) {
        this.session = new QQSession(appId);
    }

    public static QQAuthHelper create(String appId, Context context) {
        return new QQAuthHelper(appId);
    }

    public void login(Activity activity, String scope, OAuthListener listener) {
        listener.onError(new OAuthError(-1, "QQ not installed", "未安装QQ"));
    }

    public QQSession getQQSession() {
        return session;
    }
}
