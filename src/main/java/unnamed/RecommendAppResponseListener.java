/*
 * Turns the recommended-app reply into a screen state: the apps are shown, or an error or an empty
 * state appears.
 */
package unnamed;

import com.netease.movie.activities.RecommendAppActivity;
import com.netease.movie.document.App;
import com.netease.movie.requests.GetRecommendAppRequest.GetRecommendAppResponse;

import java.util.List;

public final class RecommendAppResponseListener implements RequestCallback {
    final RecommendAppActivity activity;

    public RecommendAppResponseListener(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        // A missing or wrongly typed reply shows an error when the network is available and the
        // empty state when it is not.
        if (response == null || !(response instanceof GetRecommendAppResponse)) {
            if (this.activity.isNetworkAvailable()) {
                this.activity.showError();
            } else {
                this.activity.showEmpty();
            }
            return;
        }
        List<App> apps = ((GetRecommendAppResponse) response).getAppList();
        // A reply with a null or empty app list is treated as an error rather than as an empty
        // state.
        if (apps == null || apps.isEmpty()) {
            this.activity.showError();
            return;
        }
        RecommendAppActivity.showApps(this.activity, apps);
        this.activity.showContent();
    }
}
