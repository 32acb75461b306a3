package com.netease.movie.activities;

import android.content.DialogInterface;

/** Confirm of the account tab's clear-cache dialog. */
final class ClearOkListener implements DialogInterface.OnClickListener {
    final UserTabActivity activity;

    ClearOkListener(UserTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.clearCacheInBackground();
    }
}
