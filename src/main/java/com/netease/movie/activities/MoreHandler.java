package com.netease.movie.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import unnamed.ToastUtil;

/**
 * Runs on the UI thread for the more and account tabs' cache clearing: 101 opens the progress
 * dialog (103), 102 closes it and reports success.
 */
final class MoreHandler extends Handler {
    final Activity activity;

    MoreHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 101) {
            activity.showDialog(103);
        } else if (msg.what == 102) {
            try {
                activity.dismissDialog(103);
            } catch (IllegalArgumentException e) {
            }
            ToastUtil.showLongToast(activity, "清除成功");
        }
    }
}
