/*
 * Dispatches main-screen broadcasts by action: new-order counts update the user info and the mine
 * hint, refresh requests reload unpaid orders, and the plugin boot-complete action refreshes
 * plugins; any other action is only logged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.log.Log;
import com.netease.movie.activities.MainActivity;

public final class MainOrderBroadcastReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public MainOrderBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.debug("MainActivity", "Action: " + action);
		if ("come.netease.movie.NEW_ORDER_NOTIFY".equals(intent.getAction())) {
			// A missing count reads as 0; the -1 sent after a failed unpaid-order request also
			// hides the hint, since only counts above 0 show it.
			int orderCount = intent.getIntExtra("count", 0);
			MovieDataManager.getInstance().getUserInfo().setOrderCount(orderCount);
			if (orderCount > 0) {
			    MainActivity.getMineHintView(activity).setVisibility(View.VISIBLE);
			} else {
			    MainActivity.getMineHintView(activity).setVisibility(View.GONE);
			}
        } else if ("come.netease.movie.ORDER_REFRESH".equals(intent.getAction())) {
            MainActivity.loadUnpaidOrders(activity);
		} else if ("org.elteria.apkplugin.INTENT_ACTION_BOOT_COMPLETED".equals(action)) {
			MainActivity.refreshPlugins(activity);
		}
	}
}
