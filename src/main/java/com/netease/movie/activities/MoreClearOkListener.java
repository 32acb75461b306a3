package com.netease.movie.activities;

import android.content.DialogInterface;

/** Confirm of the more tab's clear-cache dialog. */
final class MoreClearOkListener implements DialogInterface.OnClickListener {
    final TabMoreAvtivity activity;

    MoreClearOkListener(TabMoreAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.clearCacheInBackground();
    }
}
