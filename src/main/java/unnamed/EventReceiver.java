package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.netease.tech.analysis.MobileAnalysis;

/**
 * Fetches the config again when a network comes up after a failed fetch.
 */
public final class EventReceiver extends BroadcastReceiver {
    final MobileAnalysis analysis;

    public EventReceiver(MobileAnalysis analysis, byte marker) {
        this.analysis = analysis;
    }

    public final void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public final void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (MobileAnalysis.getSyncState(analysis) != 1
                && MobileAnalysis.isNetworkConnected(analysis, context)) {
            MobileAnalysis.scheduleReport(analysis);
        }
    }
}
