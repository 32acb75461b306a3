/*
 * Reacts to any broadcast it is registered for by running the page's showShareSuc() JavaScript
 * function in the activity's WebView, without reading the intent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.movie.activities.WebViewActivity;

public final class ShareSuccessReceiver extends BroadcastReceiver {
    final WebViewActivity activity;

    private ShareSuccessReceiver(WebViewActivity activity) {
        this.activity = activity;
    }

    public ShareSuccessReceiver(WebViewActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WebViewActivity.getWebView(this.activity).loadUrl("javascript:showShareSuc()");
    }
}
