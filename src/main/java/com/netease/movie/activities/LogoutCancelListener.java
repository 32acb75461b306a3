package com.netease.movie.activities;

import android.content.DialogInterface;

/** Cancel of the logout screen's dialog. */
final class LogoutCancelListener implements DialogInterface.OnClickListener {
    final LogoutActivity activity;

    LogoutCancelListener(LogoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
