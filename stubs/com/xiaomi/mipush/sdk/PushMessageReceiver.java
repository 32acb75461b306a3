/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): PushMessageReceiver, the receiver an app extends. There is no push service on this
 * device, so nothing is registered and no message arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
	}

	public void onReceiveMessage(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}
}
