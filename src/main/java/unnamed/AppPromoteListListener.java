/*
 * Stores the promotion list from a startup response in a static field on the startup activity and
 * logs it as text.
 */
package unnamed;

import com.common.log.Log;
import com.netease.movie.activities.StartupActivity;
import com.netease.movie.requests.AppPromoteListRequest;

public final class AppPromoteListListener implements RequestCallback
{
    final StartupActivity activity;
    
    public AppPromoteListListener(final StartupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRequestComplete(final NetworkResponse networkResponse) {
        // The instanceof test also rejects null, so a missing or different response leaves the
        // static list as it was.
        if (networkResponse instanceof AppPromoteListRequest.AppPromoteListResponse) {
            StartupActivity.startupJson = ((AppPromoteListRequest.AppPromoteListResponse)networkResponse).getList();
            Log.info("", "app_promote_list= " + StartupActivity.startupJson.toString());
        }
    }
}
