package com.netease.movie.activities;

import android.content.DialogInterface;

/** The account tab's logout dialog puts this on its "注销" button: it logs out and redraws the tab. */
final class LogoutCancelListener2 implements DialogInterface.OnClickListener {
    final UserTabActivity activity;

    LogoutCancelListener2(UserTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LogoutConfirmListener.logout();
        activity.updateLoginView();
    }
}
