package com.netease.movie.activities;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.movie.R;

/**
 * OK of the account tab's edit dialog: the nickname (opened from the nickname or avatar) or the
 * mobile number is sent to the server.
 */
final class EditOkListener implements DialogInterface.OnClickListener {
    final UserTabActivity activity;
    final ViewGroup contentView;
    final View source;

    EditOkListener(UserTabActivity activity, ViewGroup contentView, View source) {
        this.activity = activity;
        this.contentView = contentView;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = ((EditText) contentView.findViewById(R.id.title)).getText().toString().trim();
        if (source == activity.nickNameText || source == activity.avatarImage) {
            activity.modifyNickName(text);
        } else {
            activity.modifyMobileNum(text);
        }
        dialog.dismiss();
    }
}
