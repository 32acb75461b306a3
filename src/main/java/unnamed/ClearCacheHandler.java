/*
 * Handles cache-clearing progress messages on the settings screen. Message 101 shows a progress
 * toast and records an analytics event. Message 102 clears the cache, empties the cache-size label
 * and shows a success toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.activities.SettingActivity;
import com.netease.tech.analysis.MobileAnalysis;

public final class ClearCacheHandler extends Handler
{
    final SettingActivity activity;
    
    public ClearCacheHandler(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 101: {
                this.activity.showToast("\u6b63\u5728\u6e05\u9664\u7f13\u5b58 ,\u8bf7\u7a0d\u5019...");
                MobileAnalysis.getInstance().addEvent("po", "more_clear");
                break;
            }
            case 102: {
                // Any exception from clearing or from updating the label is caught and ignored,
                // which also skips the success toast.
                try {
                    SettingActivity.clearCache();
                    if (SettingActivity.getCacheSizeText(this.activity) != null) {
                        SettingActivity.getCacheSizeText(this.activity).setText("");
                    }
                    ToastUtil.showLongToast(this.activity, "\u6e05\u9664\u6210\u529f");
                }
                catch (Exception ex) {}
                break;
            }
        }
    }
}
