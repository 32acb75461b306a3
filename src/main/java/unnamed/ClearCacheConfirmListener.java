/*
 * Dialog click listener that starts the settings screen's background cache-clearing task,
 * whichever button index it is called with.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SettingActivity;

public final class ClearCacheConfirmListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;
    
    public ClearCacheConfirmListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        SettingActivity.startBackgroundTask(this.activity);
    }
}
