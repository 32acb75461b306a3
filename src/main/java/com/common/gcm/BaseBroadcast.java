/*
 * Base receiver for this package: each broadcast first initialises the MovieDataManager singleton
 * if needed, so subclasses call super.onReceive first.
 */
package com.common.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.MovieDataManager;

public class BaseBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!MovieDataManager.getInstance().isInitialized()) {
			MovieDataManager.getInstance().init(context);
		}
	}
}
