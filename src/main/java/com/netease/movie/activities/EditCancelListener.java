package com.netease.movie.activities;

import android.content.DialogInterface;
import android.view.ViewGroup;

/** Cancel of the account tab's edit dialog. */
final class EditCancelListener implements DialogInterface.OnClickListener {
    final UserTabActivity activity;
    final ViewGroup contentView;

    EditCancelListener(UserTabActivity activity, ViewGroup contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
