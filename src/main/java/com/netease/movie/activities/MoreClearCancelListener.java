package com.netease.movie.activities;

import android.app.Activity;
import android.content.DialogInterface;

/** Cancel of the more and account tabs' clear-cache dialog. */
final class MoreClearCancelListener implements DialogInterface.OnClickListener {
    final Activity activity;

    MoreClearCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
