/*
 * Builds a readable version string from the package's version name and code, for example "1.2
 * (7)".
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class VersionUtil {
  public static String getAppVersion(Context context) {
    String versionName = "";
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      String versionCode = String.valueOf(packageInfo.versionCode);
      versionName = packageInfo.versionName + " (" + versionCode + ")";
    } catch (Exception ignore) {
    }
    // Empty when the package lookup throws; a null version name would show as "null (7)".
    return versionName;
  }
}
