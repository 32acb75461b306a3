/*
 * Broadcast receiver that acts only on connectivity-change intents. It asks DeviceStatus whether
 * the activity has a network and, if so, calls emptyHook on the fragment activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.netease.movie.activities.BaseFragmentActivity;

public final class FragmentNetworkChangeReceiver extends BroadcastReceiver {

	final BaseFragmentActivity activity;
	
	private FragmentNetworkChangeReceiver(BaseFragmentActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The byte argument is never read; it only gives this public constructor a signature different
	 * from the private one.
	 */
	public FragmentNetworkChangeReceiver(BaseFragmentActivity activity,
			byte zero) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		
		DeviceStatus.getInstance();
		
		if (DeviceStatus.isNetworkConnected(activity)) {
			BaseFragmentActivity.emptyHook();
		}
	}

}
