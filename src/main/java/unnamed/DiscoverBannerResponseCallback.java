/*
 * Handles the banner list response for TabDiscoverActivity. A non-null, successful
 * GetBannerListResponse stores its banner list on the activity; the stored list is then shown if
 * it has entries, and if it is null or empty only the loading hint is hidden. Any other result
 * hides the hint and shows a toast with either the response's retdesc or, for a null response, a
 * fixed message.
 */
package unnamed;

import android.widget.Toast;

import com.netease.movie.activities.TabDiscoverActivity;
import com.netease.movie.requests.GetBannerListRequest.GetBannerListResponse;

public final class DiscoverBannerResponseCallback implements RequestCallback {

    final TabDiscoverActivity activity;

    public DiscoverBannerResponseCallback(TabDiscoverActivity activity) {
        this.activity = activity;
    }

    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        if(networkresponse != null && (networkresponse instanceof GetBannerListResponse) && networkresponse.isSuccess())
        {
            GetBannerListResponse getbannerlistresponse = (GetBannerListResponse)networkresponse;
            TabDiscoverActivity.setBanners(activity, getbannerlistresponse.getBannerList());
            // The list is read back from the activity rather than from the response, so this check
            // covers exactly what setBanners stored.
            if(TabDiscoverActivity.getBanners(activity) == null || TabDiscoverActivity.getBanners(activity).isEmpty())
                TabDiscoverActivity.hideLoadingHint(activity);
            else
                TabDiscoverActivity.showBanners(activity, TabDiscoverActivity.getBanners(activity));
        } else
        {
            TabDiscoverActivity.hideLoadingHint(activity);
            if(networkresponse != null)
                Toast.makeText(activity, networkresponse.getRetdesc(), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }
}
