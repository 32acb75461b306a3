/*
 * Polls for messages when an alarm fires. After BaseBroadcast's shared initialisation it calls
 * PollMessageManager.checkLastest, but only while DeviceStatus reports a network connection.
 */
package com.common.gcm;

import android.content.Context;
import android.content.Intent;

import unnamed.LevelLog;
import unnamed.DeviceStatus;

public class AlarmReceiver extends BaseBroadcast {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if(!DeviceStatus.getInstance().isNetworkConnected(context)) return;
		LevelLog.info(AlarmReceiver.class.getSimpleName(), "alarm triggered, do polling");
		PollMessageManager.checkLastest(context);
	}

}
