/*
 * Receiver that ignores every intent except connectivity changes, and calls BaseActivity.noOp when
 * DeviceStatus reports the activity connected.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.netease.movie.activities.BaseActivity;

public final class NetworkChangeReceiver extends BroadcastReceiver {

	final BaseActivity activity;
	
	private NetworkChangeReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused; it only separates this public constructor from the private one.
	 */
	public NetworkChangeReceiver(BaseActivity activity, byte zero) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		
		DeviceStatus.getInstance();
		if (DeviceStatus.isNetworkConnected(activity)) {
			BaseActivity.noOp();
		}
	}

}
