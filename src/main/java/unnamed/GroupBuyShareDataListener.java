/*
 * Handles the share-data reply on the group-buy detail screen. For a share-data response that
 * carries data, it applies the jump address for the item's share id and then binds the share
 * button. Any other reply only writes a debug log.
 */
package unnamed;

import com.common.log.Log;
import com.netease.movie.activities.GroupBuyDetailActivity;
import com.netease.movie.requests.GetShareDataRequest;
import com.netease.movie.share.ShareData;

public final class GroupBuyShareDataListener implements RequestCallback {
    final GroupBuyDetailActivity activity;

    public GroupBuyShareDataListener(GroupBuyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse) {
        if (networkresponse instanceof GetShareDataRequest.GetShareDataResponse)
        {
            ShareData shareData = ((GetShareDataRequest.GetShareDataResponse)networkresponse).getShareData();
            if (shareData == null)
            {
                Log.debug("GroupBuyDetailActivity", "No share data");
                return;
            }
            // Reads the share id from the stored group-buy item, so that item must already be set
            // when this reply arrives.
            GroupBuyDetailActivity.applyShareJumpUrl(activity, shareData, GroupBuyDetailActivity.getGroupBuyItem(activity).getShareId());
            GroupBuyDetailActivity.bindShareButton(activity, shareData);
            return;
        } else
        {
            Log.debug("GroupBuyDetailActivity", "Not supported response!");
            return;
        }
    }
}
