/*
 * Starts PushService with the "trigger" extra for every broadcast it gets, after logging the
 * action. Any exception from starting the service is swallowed.
 */
package com.netease.pushcenter.moviehost.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.push.Log.AppLog;

public class PushServiceReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent logs an empty action rather than throwing.
        AppLog.debug("push_log","PushServiceReceiver.event " + (null == intent?"":intent.getAction()));

        Intent intentService = new Intent();
        intentService.setClass(context, PushService.class);
        intentService.putExtra("com.netease.tech.pushcenter.action", "trigger");
        try {
            context.startService(intentService);
        }
        catch (Exception e) {

        }

    }

}
