/*
 * Stand-in for the QQ connect SDK (Tencent open API): the QQ session of an app id. No QQ app is on
 * this device, so no session is ever signed in.
 */
package unnamed;

public class QQSession {
    private final String appId;

    public QQSession(String appId) {
        this.appId = appId;
    }
}
