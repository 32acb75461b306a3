/*
 * Stand-in for the QQ connect SDK (Tencent open API): reads the QQ profile of a session. A session
 * that is not signed in reports an error.
 */
package unnamed;

public class QQUserInfoFetcher {
    private final QQSession session;

    public QQUserInfoFetcher(QQSession session) {
        this.session = session;
    }

    public void fetch(OAuthListener listener) {
        listener.onError(new OAuthError(-1, "not signed in", "未登录QQ"));
    }
}
