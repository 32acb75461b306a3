package com.netease.movie.activities;

import android.content.DialogInterface;
import android.webkit.CookieManager;

import com.netease.movie.context.AppContext;
import com.netease.movie.document.UserInfo;

import unnamed.AccountManager;

/** Confirm of the logout screen's dialog: the session and the web cookies go, the screen closes. */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final LogoutActivity activity;

    LogoutConfirmListener(LogoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        logout();
        activity.finish();
    }

    static void logout() {
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        userInfo.setNickName(null);
        userInfo.logout();
        AccountManager.getInstance().clearAccountData();
        AccountManager.getInstance().clearLoginState();
        CookieManager.getInstance().removeAllCookie();
    }
}
