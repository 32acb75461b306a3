/*
 * Connects the share menu to OrderDetailActivity. Choosing a platform shows a waiting dialog and
 * starts that platform's share routine with this listener attached. The listener closes the dialog
 * when the share data is ready or when the share completes.
 */
package unnamed;

import com.common.log.Log;
import com.netease.movie.activities.OrderDetailActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;

public final class OrderDetailShareListener implements OnShareListener {
    final OrderDetailActivity activity;

    public OrderDetailShareListener(final OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onShare(final SharePlatform platform) {
        this.activity.showWaitingDialog((HttpRequestTask) null);
        switch(platform) {
            case QQ: {
                // Passing this listener lets each platform routine report readiness and completion
                // back to the methods below.
                OrderDetailActivity.shareToQQ(this.activity, this);
                break;
            }
            case YIXIN: {
                OrderDetailActivity.shareToYixin(this.activity, this);
                break;
            }
            case WECHAT: {
                OrderDetailActivity.shareToWechat(this.activity, this);
                break;
            }
            // Any other platform is only logged, and no share routine runs.
            default: {
                Log.debug("OrderDetailActivity", "Not supported platform: " + platform.name());
                break;
            }
        }
    }

    @Override
    public final void onShareDataReady(final SharePlatform platform) {
        OrderDetailActivity.dismissWaitingDialog();
    }

    @Override
    public final void onShareComplete(final SharePlatform platform, final ShareResult result, final String message) {
        // The dialog is dismissed whatever the result or message, so every outcome ends the same
        // way.
        OrderDetailActivity.dismissWaitingDialog();
    }
}
