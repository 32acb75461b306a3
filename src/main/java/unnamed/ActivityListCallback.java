/*
 * Receives the activity-list request result. It first ends the loading flag, the pull-to-refresh
 * animation and the progress indicator. It then fills the list adapter on success, or shows the
 * response's debug text in a long toast.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.ActivityListActivity;
import com.netease.movie.requests.ActivityListRequest;

public final class ActivityListCallback
        implements RequestCallback
{
    final ActivityListActivity activity;

    public ActivityListCallback(ActivityListActivity activity)
    {
        this.activity = activity;
    }

    public final void onRequestComplete(final NetworkResponse response)
    {
        // The loading state is cleared before the type check, so success and failure both leave
        // the screen out of its loading state.
        ActivityListActivity.setLoading(this.activity, Boolean.valueOf(false));
        ActivityListActivity.getRefreshView(this.activity).finishRefresh();
        ActivityListActivity.getProgressLayout(this.activity).setVisibility(View.GONE);
        // A successful response of another type is treated like a failure and ends in the toast.
        if ((response.isSuccess()) && ((response instanceof ActivityListRequest.ActivityListResponse)))
        {
            final ActivityListRequest.ActivityListResponse resp = (ActivityListRequest.ActivityListResponse)response;
            ActivityListActivity.getActivityAdapter(this.activity).setItems(resp.getList());
            return;
        }
        ToastUtil.showLongToast(this.activity, response.getDebugInfo());
    }
}
