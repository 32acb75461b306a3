package unnamed;

import com.netease.movie.activities.WebViewBaseActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;

/**
 * Tells the page that asked for a share (through cpjsbridge://common/onShare#fragment) how it
 * ended: code "0" on success, "1" with the reason otherwise.
 */
public final class ShareCallback implements OnShareListener {
    final WebViewBaseActivity activity;
    final String fragment;

    public ShareCallback(WebViewBaseActivity activity, String fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onShare(SharePlatform platform) {
    }

    @Override
    public void onShareDataReady(SharePlatform platform) {
    }

    @Override
    public void onShareComplete(SharePlatform platform, ShareResult result, String errorMsg) {
        if (AppUtils.isEmpty(fragment)) {
            return;
        }
        if (result == ShareResult.SUCCESS) {
            WebViewBaseActivity.sendJsResult(activity, fragment, "{\"code\":\"0\"}");
        } else {
            WebViewBaseActivity.sendJsResult(activity, fragment,
                    String.format("{\"code\":\"1\", \"errordesc\":\"%s\"}", result));
        }
    }
}
