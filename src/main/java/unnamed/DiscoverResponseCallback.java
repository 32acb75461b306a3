/*
 * Fills TabDiscoverActivity's discover list from a DiscoverResponse. The loading hint is hidden
 * first on every path. A successful response with items hides the local layout, shows the divider
 * and passes the list to the discover adapter. An empty list, a failed or null response, or a
 * different response type instead shows the local layout and hides the divider. In those cases the
 * adapter keeps whatever items it had.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.TabDiscoverActivity;
import com.netease.movie.requests.DiscoverRequest.DiscoverResponse;

public final class DiscoverResponseCallback implements RequestCallback {

    final TabDiscoverActivity activity;

    public DiscoverResponseCallback(TabDiscoverActivity activity) {
        this.activity = activity;
    }

    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        TabDiscoverActivity.getLoadingHint(activity).setVisibility(View.GONE);
        if(networkresponse != null && (networkresponse instanceof DiscoverResponse) && networkresponse.isSuccess())
        {
            DiscoverResponse discoverResponse = (DiscoverResponse)networkresponse;
        
            // getList() must not return null on success, because size() is called on it unchecked.
            if(discoverResponse.getList().size() > 0)
            {
                TabDiscoverActivity.getLocalLayout(activity).setVisibility(View.GONE);
                TabDiscoverActivity.getDividerView(activity).setVisibility(View.VISIBLE);
                TabDiscoverActivity.getDiscoverAdapter(activity).setItems(discoverResponse.getList());
            } else
            {
                TabDiscoverActivity.getLocalLayout(activity).setVisibility(View.VISIBLE);
                TabDiscoverActivity.getDividerView(activity).setVisibility(View.GONE);
            }
        } else
        {
            TabDiscoverActivity.getLocalLayout(activity).setVisibility(View.VISIBLE);
            TabDiscoverActivity.getDividerView(activity).setVisibility(View.GONE);
        }
    }
}
