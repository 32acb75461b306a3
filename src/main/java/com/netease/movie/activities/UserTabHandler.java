package com.netease.movie.activities;

import android.os.Handler;
import android.os.Message;

import unnamed.ToastUtil;

/**
 * Runs on the UI thread for the account tab's cache clearing: 101 opens the progress dialog (103),
 * 102 closes it and reports success.
 */
final class UserTabHandler extends Handler {
    final UserTabActivity activity;

    UserTabHandler(UserTabActivity activity) {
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
