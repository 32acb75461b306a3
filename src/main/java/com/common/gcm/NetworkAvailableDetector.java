/*
 * Connectivity receiver that, after BaseBroadcast's initialisation, asks DeviceStatus about the
 * network only while notifications are enabled.
 */
package com.common.gcm;

import android.content.Context;
import android.content.Intent;

import unnamed.MovieFileCache;
import unnamed.DeviceStatus;
import unnamed.StringUtils;

public class NetworkAvailableDetector extends BaseBroadcast {
	public static final String canonicalName = NetworkAvailableDetector.class.getCanonicalName();

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String isNotifyOpen = MovieFileCache.readTextFile("isNotifyOpen");
		// As in MessageReceiver, only a cached value of exactly "false" disables notifications.
		boolean needShow = !StringUtils.isEmpty(isNotifyOpen) && "false".equals(isNotifyOpen) ? false : true;
		if(needShow){
			DeviceStatus.getInstance().isNetworkConnected(context);
		}
	}
}
