/*
 * Keeps the recommended-app list in step with apps being installed and removed on the device. For
 * an added or removed package, it strips the scheme from the intent data and finds the matching
 * item in the activity's map by package name. It then recomputes that item's installed state and,
 * if the adapter exists, redraws the list. Packages not in the map and any other actions are
 * logged and otherwise ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.log.Log;
import com.netease.movie.activities.RecommendAppActivity;

public final class PackageChangeReceiver extends BroadcastReceiver {
    final RecommendAppActivity activity;

    public PackageChangeReceiver(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.info("RecommendAppActivity", "Action: " + action);
        RecommendAppItem item;
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = intent.getDataString();
            // Package broadcasts carry data such as "package:com.example.app", which becomes
            // "com.example.app". Because indexOf finds the first colon, the rest of the name is
            // kept whole.
            if (packageName.startsWith("package:")) {
                packageName = packageName.substring(packageName.indexOf(":") + 1);
            }
            item = (RecommendAppItem) RecommendAppActivity.getAppItemsByPackage(this.activity).get(packageName);
            if (item == null) {
                Log.debug("RecommendAppActivity", "Not my application: " + packageName);
                return;
            }
            // refreshInstalledState then recomputes installed from the package manager's launch
            // intent, so its result replaces the value set here and also refreshes the intent used
            // to start the app.
            item.installed = true;
            item.refreshInstalledState();
            // The adapter may not exist yet; in that case only the item itself is updated.
            if (RecommendAppActivity.getAdapter(this.activity) != null) {
                RecommendAppActivity.getAdapter(this.activity).notifyDataSetChanged();
            }
            Log.info("RecommendAppActivity", "Application added: " + packageName);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getDataString();
            if (packageName.startsWith("package:")) {
                packageName = packageName.substring(packageName.indexOf(":") + 1);
            }
            item = (RecommendAppItem) RecommendAppActivity.getAppItemsByPackage(this.activity).get(packageName);
            if (item == null) {
                Log.debug("RecommendAppActivity", "Not my application: " + packageName);
                return;
            }
            item.installed = false;
            item.refreshInstalledState();
            if (RecommendAppActivity.getAdapter(this.activity) != null) {
                RecommendAppActivity.getAdapter(this.activity).notifyDataSetChanged();
            }
            Log.info("RecommendAppActivity", "Application removed: " + packageName);
        } else {
            Log.error("RecommendAppActivity", "Not supported action: " + action);
        }
    }
}
