package com.netease.movie.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A new order was made: the account tab redraws its login-dependent views (order count). */
final class OrderNotifyReceiver extends BroadcastReceiver {
    final UserTabActivity activity;

    OrderNotifyReceiver(UserTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateLoginView();
    }
}
