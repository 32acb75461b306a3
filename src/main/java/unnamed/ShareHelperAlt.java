package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether Yixin, which the comment screens share to, is installed. */
public final class ShareHelperAlt {

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("im.yixin", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
