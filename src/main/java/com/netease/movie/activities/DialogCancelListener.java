package com.netease.movie.activities;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The cancel (or no) button of a screen's question: closes the dialog and leaves everything as it
 * was. The account, more, logout, feedback and my-orders screens share it.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    final Activity activity;

    DialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
