/*
 * Stand-in for the QQ connect SDK (Tencent open API): the UI listener its login, profile and share
 * calls report to.
 */
package unnamed;

public interface OAuthListener {
    void onComplete(Object response);

    void onError(OAuthError error);

    void onCancel();
}
