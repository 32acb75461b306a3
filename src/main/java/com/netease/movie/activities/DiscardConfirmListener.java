package com.netease.movie.activities;

import android.content.DialogInterface;

/** "确定" of the feedback screen's discard question: the typed text is dropped with the screen. */
final class DiscardConfirmListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    DiscardConfirmListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
