/*
 * Logs the user out when the confirm button is pressed, then finishes the settings screen. It
 * first tries to clear the want list, upload cached scores and flush pending collections. Then it
 * resets the user info and account state, saves them, and logs an analytics event. Finally it
 * clears local collections and the want list and removes all web cookies.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.netease.movie.activities.SettingActivity;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.LoginRequest;
import com.netease.tech.analysis.MobileAnalysis;

public final class SettingLogoutClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final SettingActivity activity;

    public SettingLogoutClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Failures in this block are swallowed, so a failed upload or flush does not stop the
        // local clearing below.
        try
        {
            MovieDataManager.getInstance().setWantList(null);
            LoginRequest.uploadCacheGiveScore("my_movie_score_error");
            MyCollectionsManager.getInstance().flushPending();
        }
        catch(Exception exception) { }
        UserInfo userinfo = MovieDataManager.getInstance().getUserInfo();
        userinfo.setLoginStatus(false);
        userinfo.setCircleUserId(-1);
        AccountManager.getInstance().clearAccountData();
        AccountManager.getInstance().clearLoginState();
        userinfo.setNickName(null);
        userinfo.save();
        MobileAnalysis.getInstance().addEvent("user_logout", "");
        MyCollectionsManager.getInstance().clearAllLocal();
        MovieDataManager.getInstance().clearWantList();
        // createInstance runs before CookieSyncManager.getInstance() is used. sync() then writes
        // the cookie removal to storage.
        CookieSyncManager.createInstance(MovieDataManager.getInstance().getContext());
        CookieManager cookiemanager = CookieManager.getInstance();
        cookiemanager.setAcceptCookie(true);
        cookiemanager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        try
        {
            Thread.sleep(200L);
        }
        catch(Exception exception) { }
        activity.finish();
    }
}
