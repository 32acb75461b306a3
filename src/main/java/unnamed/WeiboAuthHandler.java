/*
 * Handles messages for the Weibo authorization screen: message 100 shows an in-progress note and
 * requests the access token, and any other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.activities.weibo.WeiboAuthorizeActivity;

public final class WeiboAuthHandler extends Handler {
    final WeiboAuthorizeActivity activity;

    public WeiboAuthHandler(WeiboAuthorizeActivity context) {
        this.activity = context;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                WeiboAuthorizeActivity.showMessage(activity, "正在认证");
                activity.requestAccessToken();
                break;
            default:
                break;
        }

    }
}
