/*
 * Handles the topic-list response. It first ends the loading state, stops the refreshable view and
 * hides the progress layout, whatever the result. It then fills the hot-topic adapter and the
 * banner. A non-empty banner list shows the banner parent and hides the banner holder; a null or
 * empty list does the opposite. Failures show the response's debug info as a long toast.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.SpecialTopicListActivity;
import com.netease.movie.requests.ActivityTabRequest;

public final class SpecialTopicRequestListener implements RequestCallback
{
    final SpecialTopicListActivity activity;
    
    public SpecialTopicRequestListener(final SpecialTopicListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRequestComplete(final NetworkResponse networkResponse) {
        // These three steps come before the result check, so the loading UI is cleared on failure
        // too.
        SpecialTopicListActivity.setLoading(this.activity, Boolean.valueOf(false));
        SpecialTopicListActivity.getRefreshableView(this.activity).finishRefresh();
        SpecialTopicListActivity.getProgressLayout(this.activity).setVisibility(View.GONE);
        // The response is dereferenced here without a null check, so it must not be null.
        if (networkResponse.isSuccess() && networkResponse instanceof ActivityTabRequest.ActivityTabResponse) {
            final ActivityTabRequest.ActivityTabResponse activityTabResponse = (ActivityTabRequest.ActivityTabResponse)networkResponse;
            SpecialTopicListActivity.getTopicAdapter(this.activity).setItems(activityTabResponse.getHotList());
            if (activityTabResponse.getBannerList() != null && activityTabResponse.getBannerList().length > 0) {
                SpecialTopicListActivity.getBannerParent(this.activity).setVisibility(View.VISIBLE);
                SpecialTopicListActivity.getBannerAdapter(this.activity).setItems(activityTabResponse.getBannerList());
                SpecialTopicListActivity.getBannerHolder(this.activity).setVisibility(View.GONE);
            }
            else {
                SpecialTopicListActivity.getBannerParent(this.activity).setVisibility(View.GONE);
                SpecialTopicListActivity.getBannerHolder(this.activity).setVisibility(View.VISIBLE);
            }
        }
        else {
            ToastUtil.showLongToast(this.activity, networkResponse.getDebugInfo());
        }
    }
}
