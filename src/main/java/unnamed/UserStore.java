/*
 * Persists the current user as JSON in preferences, and a file-backed list of up to 10 account
 * names. The instance is created lazily on first use. prefs and useApply come from
 * SharedPrefsStore, and ensurePrefs runs before each read or write. When appContext is set, each
 * save is also mirrored into the "movieuser" preferences together with login id and token.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.netease.movie.document.UserInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public final class UserStore extends SharedPrefsStore {

    public static UserStore getInstance() {
        if (instance == null) {
            instance = new UserStore();
        }
        return instance;
    }

    private static UserStore instance;

    /**
     * Must be set before saveUserInfo for the mirror copy in "movieuser" to be written.
     */
    public static Context appContext = null;

    // private to this app
    public static int prefsMode = Context.MODE_PRIVATE;

    /**
     * Phone number, session, cinema ids, login status and nickname are blanked before serializing,
     * so the stored JSON never holds them. All saved fields are then restored, so the caller's
     * object ends up as it was. Nothing happens when prefs is null.
     */
    public final void saveUserInfo(UserInfo userInfo) {
        ensurePrefs();

        String value = "";
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (userInfo == null) {
                // Putting null removes the key, so a later getUserInfo returns null.
                editor.putString("user_info", null);
            } else {
                String sessionId = userInfo.getSession();
                String loginId = userInfo.getPhoneNum();
                String cinemas = userInfo.getOffen_cinema_ids();
                String userName = userInfo.getUserName();
                String accounId = userInfo.getAcountId();
                String nickName = userInfo.getNickName();
                boolean loginStatus = userInfo.getLoginStatus();

                userInfo.setPhoneNum("");
                userInfo.setSession("");
                userInfo.setOffen_cinema_ids("");
                userInfo.setLoginStatus(false);
                userInfo.setNickName("");

                value = JsonHelper.getInstance().toJson(userInfo);

                editor.putString("user_info", value);

                userInfo.setPhoneNum(loginId);
                userInfo.setLoginStatus(loginStatus);
                userInfo.setSession(sessionId);
                userInfo.setOffen_cinema_ids(cinemas);
                userInfo.setUserName(userName);
                userInfo.setAcountId(accounId);
                userInfo.setNickName(nickName);
            }

            // useApply picks an asynchronous apply or a synchronous commit for the main store. The
            // mirror below always commits synchronously.
            if (useApply)
                editor.apply();
            else
                editor.commit();

            if (appContext != null) {
                SharedPreferences userPrefs = appContext.getSharedPreferences(
                        "movieuser", prefsMode);
                SharedPreferences.Editor userEditor = userPrefs.edit();
                // value is "" when userInfo was null, so the mirror holds an empty string rather
                // than removing the key.
                userEditor.putString("user_info", value);
                userEditor.putString("loginId", AccountManager.getInstance()
                        .getLoginId());
                userEditor.putString("loginToken", AccountManager.getInstance()
                        .getLoginToken());
                userEditor.commit();
            }

        }
    }

    /**
     * Returns null when prefs is missing or nothing is stored. A returned user has empty phone,
     * session, cinema ids and nickname, and login status false, since those were blanked when
     * saved.
     */
    public final UserInfo getUserInfo() {
        ensurePrefs();
        UserInfo result = null;
        if (prefs != null) {
            String value = prefs.getString("user_info", null);
            if (value != null) {
                result = JsonHelper.getInstance().fromJson(value,
                        UserInfo.class);
            }
        }
        return result;
    }

    /**
     * Never returns null: a missing or empty file, or JSON that parses to null, gives an empty
     * list.
     */
    public static ArrayList<String> getAccountList() {
        String value = MovieFileCache.readTextFile(".movieacount");
        ArrayList<String> accounts = null;
        if (!StringUtils.isEmpty(value)) {
            accounts = (ArrayList<String>) JsonHelper.getInstance().fromJson(
                    value, ArrayList.class);
        }

        if (accounts == null) {
            accounts = new ArrayList<String>();
        }
        return accounts;
    }

    /**
     * Keeps only the first 10 entries, so a list of 12 saves items 0 through 9. A null list writes
     * nothing and leaves the existing file untouched.
     */
    public static void saveAccountList(List<String> accounts) {
        String json = "";
        if (accounts != null) {
            if (accounts.size() > 10) {
                accounts = accounts.subList(0, 10);
            }
            json = JsonHelper.getInstance().toJson(accounts);
        }
        if (!StringUtils.isEmpty(json)) {
            MovieFileCache.writeTextFile(json, ".movieacount", true);
        }
    }

}
