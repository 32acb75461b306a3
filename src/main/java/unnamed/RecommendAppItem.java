/*
 * Pairs an App with whether its package can be launched on this device, and keeps the launch
 * intent it finds for starting the app.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.RecommendAppActivity;
import com.netease.movie.document.App;

public final class RecommendAppItem {
    final RecommendAppActivity activity;
    public App app;
    Intent launchIntent;
    boolean installed;
    public long timestamp;

    public RecommendAppItem(RecommendAppActivity activity, App app) {
        this.activity = activity;
        this.app = app;
        refreshInstalledState();
    }

    public final void refreshInstalledState() {
        this.launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(this.app.getPackageName());
        // A package counts as installed only when the package manager returns a launch intent for
        // it.
        this.installed = this.launchIntent != null;
    }
}
