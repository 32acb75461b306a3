package com.netease.movie.activities;

import android.content.DialogInterface;

/** "取消" of the feedback screen's discard question: the user stays on the screen. */
final class DiscardCancelListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    DiscardCancelListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
