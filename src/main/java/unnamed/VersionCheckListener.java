/*
 * Passes a successful version-check response to a new VersionUpdateDialog; null, failed or
 * other-typed responses are ignored, so no dialog is created for them.
 */
package unnamed;

import com.netease.movie.activities.TabHomeActivity;
import com.netease.movie.requests.CheckVersionRequest.VersionCheckResponse;

public final class VersionCheckListener implements RequestCallback {
    final TabHomeActivity activity;

    public VersionCheckListener(final TabHomeActivity tabhome) {
        this.activity = tabhome;
    }

    public void onRequestComplete(final NetworkResponse response) {
        if (response != null && response.isSuccess() && (response instanceof VersionCheckResponse)) {
            new VersionUpdateDialog(activity).checkVersion((VersionCheckResponse) response, true);
        }
    }
}
