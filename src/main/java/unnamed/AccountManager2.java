package unnamed;

import com.netease.movie.prefs.AppPreferences;

/**
 * The weibo accounts bound to the app, by type (1 = sina weibo): the token saved by the
 * authorization, and how it was got (1 = OAuth 1 token and secret, 2 = OAuth 2 access token).
 * An account with no token is not bound.
 */
public final class AccountManager2 {
    private static final AccountManager2 INSTANCE = new AccountManager2();

    private AccountManager2() {
    }

    public static AccountManager2 getInstance() {
        return INSTANCE;
    }

    private static String key(String name, int type) {
        return "weibo_" + name + "_" + type;
    }

    private static String read(String name, int type) {
        return AppPreferences.getInstance().get(key(name, type));
    }

    private static void write(String name, int type, String value) {
        AppPreferences.getInstance().put(key(name, type), value == null ? "" : value);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public boolean isBound(int type) {
        return !isEmpty(read("token", type));
    }

    public boolean isEnabled(int type) {
        return isBound(type);
    }

    /** 0 when the account is not bound, else how its token was got. */
    public static int getLoginType(int type) {
        if (isEmpty(read("token", type))) {
            return 0;
        }
        return isEmpty(read("secret", type)) ? 2 : 1;
    }

    public static int getStatus(int type) {
        return getLoginType(type);
    }

    /** An OAuth 1 token and secret; a null token unbinds the account. */
    public void saveToken(int type, String token, String secret) {
        write("token", type, token);
        write("secret", type, token == null ? null : secret);
    }

    /** An OAuth 2 access token; a null token unbinds the account. */
    public static void saveAccessToken(int type, String token) {
        write("token", type, token);
        write("secret", type, null);
    }
}
