package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether WeChat, which the comment screens share to, is installed. */
public final class ShareHelper {

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
