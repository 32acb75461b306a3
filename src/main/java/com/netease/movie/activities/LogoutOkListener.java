package com.netease.movie.activities;

import android.content.DialogInterface;

/** The account tab's logout dialog puts this on its "取消" button: it only closes the dialog. */
final class LogoutOkListener implements DialogInterface.OnClickListener {
    final UserTabActivity activity;

    LogoutOkListener(UserTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
