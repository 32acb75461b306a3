/*
 * Provides a RequestCallback tied to a WebViewActivity whose completion handler ignores every
 * response, so requests using it have no client-side follow-up.
 */
package unnamed;

import com.netease.movie.activities.WebViewActivity;

public final class WebViewRequestListener implements RequestCallback {
    final WebViewActivity activity;

    public WebViewRequestListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        // The response is ignored.
    }
}
