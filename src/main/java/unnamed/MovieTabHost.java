package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Host the movie tab uses for delayed posts, error display and connectivity receiver registration.
 */
public interface MovieTabHost {
    
    public void postDelayed(Runnable runnable, long delay);
    public void showError(NetworkResponse error, String msg);

    void unregisterConnectivityReceiver();
    void registerConnectivityReceiver();
    
    public Intent registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter);
    public void unregisterReceiver(final BroadcastReceiver receiver);
}
