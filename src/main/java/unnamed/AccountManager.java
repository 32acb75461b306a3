package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSLoginListener;

/**
 * The signed-in account: its login id and token (kept by the URS sign-in), the name and password
 * saved for the login form, and the microblog accounts bound to it (1, 2, 3 as the bind screen
 * numbers them), each with its access token.
 */
public class AccountManager {

    private static final String PREFS_NAME = "account_manager";
    private static final String KEY_USERNAME = "saved_username";
    private static final String KEY_PASSWORD = "saved_password";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_TOKEN = "sns_token_";
    private static final String KEY_EXPIRES = "sns_expires_";
    private static final String APP_ID = "movie_client";

    private static AccountManager instance;

    private Context context;
    private SharedPreferences prefs;

    /**
     * Which bound account a token that arrives belongs to; set before an authorisation starts.
     */
    private int state = 1;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Readies the URS sign-in for this product and version.
     */
    public void init(Context context, String product, String version) {
        init(context);
        URSAuth.getInstance().initMobApp(context, product, version);
    }

    public String getLoginId() {
        return URSAuth.getInstance().getCachedID();
    }

    public String getLoginToken() {
        return URSAuth.getInstance().getCachedToken();
    }

    public String getToken() {
        return getLoginToken();
    }

    public String getAccount() {
        return getLoginId();
    }

    public String getAccountName() {
        return getLoginId();
    }

    public String getAccountToken() {
        return getLoginToken();
    }

    public String getAccountId() {
        return get(KEY_ACCOUNT_ID);
    }

    public String getUserId() {
        return getAccountId();
    }

    /**
     * What identifies the user to the comment votes: the account id, or the login id before the
     * server has given one.
     */
    public String getUserKey() {
        String id = getAccountId();
        return id != null ? id : getLoginId();
    }

    public String getAppId() {
        return APP_ID;
    }

    public String getSavedUsername() {
        return get(KEY_USERNAME);
    }

    public String getSavedPassword() {
        return get(KEY_PASSWORD);
    }

    public void clearLoginState() {
        URSAuth.getInstance().delCachedID();
        URSAuth.getInstance().delCachedToken();
    }

    public void clearAccountData() {
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getApiVersion(int type) {
        return 2;
    }

    public int getAuthType(int type) {
        return type;
    }

    /**
     * 1 when the authorisation page hands the token back in its callback address, 2 when it hands
     * a code.
     */
    public int getBindStatus(int type) {
        return 1;
    }

    /**
     * The address the authorisation of that account ends at, with its token; none for an OAuth 1
     * account (auth type 1), whose screen asks its weibo for a request token and authorize page.
     */
    public String getAuthUrl(int type) {
        setState(type);
        if (getAuthType(type) == 1) {
            return null;
        }
        return "oauth://WeiboAuthorizeActivity#access_token=" + getAppId() + "-" + type + "&expires_in=86400";
    }

    /**
     * The token in an authorisation result such as "access_token=abc&expires_in=3600".
     */
    public String decodeResult(String result) {
        if (result == null) {
            return null;
        }
        for (String part : result.split("[&#?]")) {
            if (part.startsWith("access_token=")) {
                return part.substring("access_token=".length());
            }
        }
        return result;
    }

    public void saveToken(String token) {
        saveToken(token, null);
    }

    public void saveToken(String token, String expiresIn) {
        put(KEY_TOKEN + state, token);
        put(KEY_EXPIRES + state, expiresIn);
    }

    /**
     * Signs in to the URS account with its password (as typed or as its MD5); on success the name
     * and password are kept for the next sign-in.
     */
    public void login(final String account, final String password, final AccountLoginListener listener) {
        URSAuth.getInstance().safeLogin(account, password, new OnURSLoginListener() {
            public void onLoginSuccess(String token, String username, String body) {
                put(KEY_USERNAME, account);
                put(KEY_PASSWORD, password);
                listener.onLoginSuccess(account, password);
            }

            public void onLoginFailed(int code, String message) {
                listener.onLoginFailure(code, message);
            }
        });
    }

    /**
     * Signs in with a third-party account (WeChat, QQ): the URS gives an access token and uid for
     * its openid under that product.
     */
    public void loginByThirdParty(String product, String accessToken, String unionId, String openId,
            AccountLoginListener listener) {
        URSAuth.getInstance().getAccessToken(openId, product, new UrsTokenListener(listener));
    }

    /**
     * After a sign-in on the third-party page (token, user name): the URS gives the access token
     * and uid of that user under this app.
     */
    public void requestUserInfo(String token, String userName, AccountLoginListener listener) {
        URSAuth.getInstance().getAccessToken(userName, APP_ID, new UrsTokenListener(listener));
    }

    /** Hands an URS access token and uid on as the listener's user name and password. */
    private static final class UrsTokenListener implements OnURSLoginListener {
        private final AccountLoginListener listener;

        UrsTokenListener(AccountLoginListener listener) {
            this.listener = listener;
        }

        public void onLoginSuccess(String token, String uid, String body) {
            listener.onLoginSuccess(token, uid);
        }

        public void onLoginFailed(int code, String message) {
            listener.onLoginFailure(code, message);
        }
    }

    public boolean isBound(int type) {
        String token = get(KEY_TOKEN + type);
        return token != null && token.length() > 0;
    }

    public void unbind(int type) {
        getAccount(type).clear();
    }

    public Account getAccount(int type) {
        return new Account(type);
    }

    private String get(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    private void put(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).commit();
        }
    }

    /**
     * A microblog account bound to the user.
     */
    public class Account {
        private final int type;

        Account(int type) {
            this.type = type;
        }

        public String getAccessToken() {
            return get(KEY_TOKEN + type);
        }

        public void clear() {
            put(KEY_TOKEN + type, null);
            put(KEY_EXPIRES + type, null);
        }
    }
}
