/*
 * Broadcast receiver for the topic list screen, added with register and removed with unregister on
 * the same activity. A single-tap action scrolls the list to the top, and a double-tap action
 * triggers a refresh. Each acts only when the extra stored under the action's own name equals
 * "kankan". A city change marks a reload pending and reloads at once if the activity is resumed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.movie.activities.SpecialTopicListActivity;

public final class TopicBroadcastReceiver extends BroadcastReceiver
{
    final SpecialTopicListActivity activity;
    
    private TopicBroadcastReceiver(final SpecialTopicListActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The byte parameter is not read; this constructor only forwards to the private one.
     */
    public TopicBroadcastReceiver(final SpecialTopicListActivity specialTopicListActivity, final byte b) {
        this(specialTopicListActivity);
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if ("come.netease.movie.ACTION_SINGLE_TAP".equals(action)) {
            if ("kankan".equals(intent.getStringExtra("come.netease.movie.ACTION_SINGLE_TAP")) && SpecialTopicListActivity.getListView(this.activity) != null) {
                DeviceStatus.getInstance();
                // SDK versions below 8 jump with scrollTo; newer ones use smoothScrollToPosition.
                if (DeviceStatus.getSdkVersion() < 8) {
                    SpecialTopicListActivity.getListView(this.activity).scrollTo(0, 0);
                }
                else {
                    SpecialTopicListActivity.getListView(this.activity).smoothScrollToPosition(0);
                }
            }
        }
        else if ("come.netease.movie.ACTION_DOUBLE_TAP".equals(action)) {
            if ("kankan".equals(intent.getStringExtra("come.netease.movie.ACTION_DOUBLE_TAP"))) {
                SpecialTopicListActivity.getRefreshableView(this.activity).refresh();
            }
        }
        else if ("city_changed".equals(action)) {
            // The flag is set before the resumed check, so a paused activity keeps the reload
            // pending instead of dropping it.
            SpecialTopicListActivity.setPendingReload(this.activity);
            if (this.activity.resumed) {
                SpecialTopicListActivity.reloadFromPending(this.activity);
            }
        }
    }
    
    public final void register() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("city_changed");
        intentFilter.addAction("come.netease.movie.ACTION_DOUBLE_TAP");
        intentFilter.addAction("come.netease.movie.ACTION_SINGLE_TAP");
        // Each call registers this receiver with the activity, so it must be paired with one
        // unregister call on the same activity.
        this.activity.registerReceiver(this, intentFilter);
    }
    
    public final void unregister() {
        this.activity.unregisterReceiver(this);
    }
}
