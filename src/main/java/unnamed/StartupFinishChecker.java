/*
 * Marks startup as ready, then shows the startup image only if the window already has focus and
 * the ready flag reads as set. Otherwise nothing is shown here.
 */
package unnamed;

import com.netease.movie.activities.StartupActivity;

public final class StartupFinishChecker implements Runnable
{
    final StartupActivity activity;
    
    public StartupFinishChecker(final StartupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        StartupActivity.markStartupReady(this.activity);
        if (StartupActivity.isWindowFocused(this.activity) && StartupActivity.isStartupReady(this.activity)) {
            StartupActivity.showStartupImage(this.activity);
        }
    }
}
