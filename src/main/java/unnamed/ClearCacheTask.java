/*
 * Brackets MovieFileCache.clearMovieDir with messages 101 and 102 to the settings screen's
 * handler. The UI is told before the directory is cleared and runs its finishing step afterwards.
 */
package unnamed;

import com.netease.movie.activities.SettingActivity;

public final class ClearCacheTask implements Runnable
{
    final SettingActivity activity;
    
    public ClearCacheTask(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        SettingActivity.getHandler(this.activity).sendEmptyMessage(101);
        MovieFileCache.clearMovieDir();
        SettingActivity.getHandler(this.activity).sendEmptyMessage(102);
    }
}
