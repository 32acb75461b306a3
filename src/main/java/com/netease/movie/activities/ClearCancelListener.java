package com.netease.movie.activities;

import android.content.DialogInterface;

/** Cancel of the account tab's clear-cache dialog. */
final class ClearCancelListener implements DialogInterface.OnClickListener {
    final UserTabActivity activity;

    ClearCancelListener(UserTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
