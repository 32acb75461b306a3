package com.netease.movie.activities;

import android.content.DialogInterface;

import unnamed.AccountManager2;

/** Confirm of the account tab's unbind-weibo dialog: the weibo token is dropped. */
final class UnbindOkListener implements DialogInterface.OnClickListener {
    final UserTabActivity activity;

    UnbindOkListener(UserTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AccountManager2.getInstance().unbind(1);
        activity.updateLoginView();
    }
}
