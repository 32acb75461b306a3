/*
 * Static network and app information helpers, plus shared state for a running diagnosis.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    /**
     * Set false by NetworkDiagnosisCallback once the diagnosis text arrives.
     */
    public static boolean diagnosing;

    public static NetworkDiagnoser diagnoser;

    /**
     * Returns the active network's type name in lower case, such as "wifi" or "mobile". Gives ""
     * when there is no connectivity service, no active network, or the name lookup throws.
     */
    public static String getNetworkTypeName(Context context) {
        final ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null)
            return "";
        else {
            final NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null)
                return "";
            else {
                try {
                    return info.getTypeName().toLowerCase();
                } catch (final Exception e) {
                    return "";
                }
            }
        }
    }

    /**
     * Reads the "VERSION" meta-data value from the app's manifest as a string. A missing package,
     * missing meta-data or missing key gives "".
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            version = appInfo.metaData.get("VERSION").toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            version = "";
        }
        return version;
    }
}
