/*
 * Stand-in for the QQ connect SDK (Tencent open API): the error its calls report.
 */
package unnamed;

public class OAuthError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public OAuthError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
