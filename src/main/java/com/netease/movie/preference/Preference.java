/*
 * Persists the server URL, the logged-in user and the recent-login list, all through one shared
 * instance. The URL and user session go into SharedPreferences under fixed keys. The login history
 * goes into a local string file named ".movieacount" through LocalImageManager. storeSession
 * writes a JSON copy of UserInfo with some fields blanked, so getSession later returns a UserInfo
 * without those values.
 */
package com.netease.movie.preference;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.common.image_loader.LocalImageManager;
import com.common.json.JsonSerializer;
import com.common.perference.BasePerference;
import com.common.util.Tools;
import com.netease.movie.document.UserInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Preference extends BasePerference {

    private static Preference instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares one prefs wrapper.
     */
    public static Preference getInstance() {
        if (instance == null) {
            instance = new Preference();
        }
        return instance;
    }

    public final static String PREFERENCE_SERVER_URL = "sever_url";
    public final static String PREFERENCE_KEY_USER_INFO = "user_info";

    public static final String PREFERENCE_KEY_SETTING_ADD_FOLLOWING = "weibo_following_";

    public String getServerUrl() {
        checkPrefs();
        return getString(PREFERENCE_SERVER_URL);
    }

    public void storeServerUrl(String url) {
        checkPrefs();
        save(PREFERENCE_SERVER_URL, url);
    }

    /**
     * 保存登录信息
     */

    public void storeSession(UserInfo userinfo) {
        // If prefs is still null after checkPrefs, nothing is written and the call silently does
        // nothing.
        checkPrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (userinfo == null) {
                // Android treats a null putString value as removing the key, so a later getSession
                // finds no JSON and returns null.
                editor.putString(PREFERENCE_KEY_USER_INFO, null);
            } else {
                // Blank the sensitive fields while serializing, then restore them
                String tempPhone = userinfo.getPhoneNum();
                // userName and acountId are saved and restored but never blanked, so they go into
                // the stored JSON unchanged.
                String seesion = userinfo.getSession();
                String ids = userinfo.getOffen_cinema_ids();
                String usname = userinfo.getUserName();
                String acId = userinfo.getAcountId();
                String nickName = userinfo.getNickName();
                boolean loginStatus = userinfo.getLoginStatus();
                userinfo.setPhoneNum("");
                userinfo.setSession("");
                userinfo.setOffen_cinema_ids("");
                userinfo.setLoginStatus(false);
                userinfo.setNickName("");
                // The stored JSON holds empty phone, session, cinema ids and nickname, and
                // loginStatus false. The caller's object is restored only if serialize returns
                // normally.
                String userJson = JsonSerializer.getInstance().serialize(userinfo);
                editor.putString(PREFERENCE_KEY_USER_INFO, userJson);
                userinfo.setPhoneNum(tempPhone);
                userinfo.setLoginStatus(loginStatus);
                userinfo.setSession(seesion);
                userinfo.setOffen_cinema_ids(ids);
                userinfo.setUserName(usname);
                userinfo.setAcountId(acId);
                userinfo.setNickName(nickName);
            }

            // apply writes asynchronously with no result. commit writes synchronously.
            if (mUseApply) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * 获取登录信息
     */

    public UserInfo getSession() {
        UserInfo userinfo = null;
        checkPrefs();
        if (prefs != null) {
            String userJson = prefs.getString(PREFERENCE_KEY_USER_INFO, null);
            // A missing key gives null. Otherwise the result carries the blanked values from
            // storeSession, not the originals.
            if (userJson != null) {
                userinfo = JsonSerializer.getInstance().deserialize(userJson, UserInfo.class);
            }
        }
        return userinfo;
    }

    public ArrayList<String> getUsersLoginHistory() {
        ArrayList<String> temp = null;
        String json = LocalImageManager.readLocalStr(".movieacount");
        if (!Tools.isEmpty(json)) {
            temp = JsonSerializer.getInstance().deserialize(json, ArrayList.class);
        }
        // A missing or empty ".movieacount" string yields a new empty list, so callers never
        // receive null.
        if (temp == null) {
            temp = new ArrayList<String>();
        }
        return temp;
    }

    public void saveUsersLoginHistory(List<String> users) {
        String json = "";
        if (users != null) {
            // Keeps only the first ten entries. A list of 12 names becomes a subList view of
            // indices 0 to 9.
            if (users.size() > 10) {
                users = users.subList(0, 10);
            }
            json = JsonSerializer.getInstance().serialize(users);
        }
        // A null list leaves json empty, so nothing is written and the earlier file stays as it
        // was.
        if (!Tools.isEmpty(json)) {
            LocalImageManager.saveString(json, ".movieacount", true);
        }
    }
}
