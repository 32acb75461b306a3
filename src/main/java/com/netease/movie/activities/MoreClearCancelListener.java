package com.netease.movie.activities;

import android.content.DialogInterface;

/** Cancel of the more tab's clear-cache dialog. */
final class MoreClearCancelListener implements DialogInterface.OnClickListener {
    final TabMoreAvtivity activity;

    MoreClearCancelListener(TabMoreAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
