package unnamed;

import com.common.weibo.AccessToken;
import com.common.weibo.OAuthConstant;
import com.common.weibo.OAuthToken;

/**
 * The weibo accounts bound to the app, by type (1 = sina weibo). An account is bound while a token
 * is saved, either by the authorization page (AccountManager) or by an OAuth exchange
 * (OAuthConstant); the login type is how the OAuth token was got (1 = OAuth 1 token and secret,
 * 2 = OAuth 2 access token, 0 = none).
 */
public final class AccountManager2 {
    private static final AccountManager2 INSTANCE = new AccountManager2();

    private AccountManager2() {
    }

    public static AccountManager2 getInstance() {
        return INSTANCE;
    }

    public boolean isBound(int type) {
        return AccountManager.getInstance().isBound(type) || OAuthConstant.getInstance().getOAuthToken(type) != null;
    }

    public void unbind(int type) {
        AccountManager.getInstance().unbind(type);
        OAuthConstant.getInstance().setOAuthToken(type, null, null);
    }

    public boolean isEnabled(int type) {
        return isBound(type);
    }

    public static int getLoginType(int type) {
        return OAuthConstant.getInstance().getOauthVersion(type);
    }

    public static int getStatus(int type) {
        return getLoginType(type);
    }

    public OAuthToken getToken(int type) {
        return OAuthConstant.getInstance().getOAuthToken(type);
    }

    /** The request token of an OAuth 1 authorization under way. */
    public OAuthToken getDefaultToken() {
        return OAuthConstant.getInstance().getCurrentOAuth();
    }

    public void saveOAuthToken(OAuthToken token) {
        OAuthConstant.getInstance().setCurrentOAuth(token);
    }

    /** An OAuth 1 token and secret; a null token unbinds the account. */
    public void saveToken(int type, String token, String secret) {
        OAuthConstant.getInstance().setOAuthToken(type, token, secret);
    }

    /** An OAuth 2 access token; a null token unbinds the account. */
    public static void saveAccessToken(int type, AccessToken token) {
        OAuthConstant.getInstance().setOAuthToken(type, token);
    }
}
