package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.netease.movie.activities.TabBaseActivity;

/**
 * Tab-screen counterpart of NetworkChangeReceiver: TabBaseActivity registers it while its content
 * shows; on a connectivity broadcast with the network up, it tells the tab it is shown again.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {

	final TabBaseActivity activity;

	public ConnectivityReceiver(TabBaseActivity activity, byte zero) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		if (DeviceStatus.isNetworkConnected(activity)) {
			activity.onTabShown();
		}
	}
}
