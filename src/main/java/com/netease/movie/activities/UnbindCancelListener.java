package com.netease.movie.activities;

import android.content.DialogInterface;

/** Cancel of the account tab's unbind-weibo dialog. */
final class UnbindCancelListener implements DialogInterface.OnClickListener {
    final UserTabActivity activity;

    UnbindCancelListener(UserTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
