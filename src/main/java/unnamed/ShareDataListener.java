/*
 * Request callback for share data: a share-data response that carries data is stored on the
 * activity, and anything else is logged as an error.
 */
package unnamed;

import com.common.log.Log;
import com.netease.movie.activities.TabMineActivity;
import com.netease.movie.requests.GetShareDataRequest.GetShareDataResponse;
import com.netease.movie.share.ShareData;

public final class ShareDataListener implements RequestCallback {
    final TabMineActivity activity;

    public ShareDataListener(final TabMineActivity tabmine) {
        this.activity = tabmine;
    }

    @Override
    public void onRequestComplete(final NetworkResponse response) {
        if (response instanceof GetShareDataResponse) {
            ShareData share = ((GetShareDataResponse) response).getShareData();
            // A response of the right type but without share data is logged and dropped.
            if (share == null){
                Log.error("TabMineActivity", "No share data");
                return;
            }

            // The data is stored only while the activity holds none, so an existing value is never
            // replaced by a later response.
            if (TabMineActivity.getShareData(activity) == null){
                TabMineActivity.setShareData(activity, share);
            }
        } else {
            // Any other response type ends up here, successful ones included, and its retdesc goes
            // into the log message.
            Log.error("TabMineActivity", (new StringBuilder("Get share data error: ")).append(response.getRetdesc()).toString());
        }
    }
}
