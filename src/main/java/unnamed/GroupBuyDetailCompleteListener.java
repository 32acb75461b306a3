/*
 * Handles the reply to the group-buy detail request by recording a load state on the activity and
 * storing the returned item. If the item has a web address, it opens that page and finishes the
 * activity. Otherwise, when the item has a share id, it sets up a disabled share icon and starts a
 * share-data request. It then refills the activity's cinema list from the reply and redraws the
 * status views.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.GroupBuyDetailActivity;
import com.netease.movie.requests.GetGroupDetailRequest;
import com.netease.movie.requests.GetShareDataRequest;

public final class GroupBuyDetailCompleteListener implements RequestCallback {
    final GroupBuyDetailActivity activity;

    public GroupBuyDetailCompleteListener(GroupBuyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        // A null response skips every state change and only redraws the status views.
        if (response != null)
        {
            if (response.isSuccess() && (response instanceof GetGroupDetailRequest.GroupBuyDetailResponse))
            {
                GetGroupDetailRequest.GroupBuyDetailResponse groupbuydetailresponse = (GetGroupDetailRequest.GroupBuyDetailResponse)response;
                if (groupbuydetailresponse.getObject() != null)
                {
                    // States used here are 1000 when an item came back, 1002 when the reply
                    // succeeded without one, and 1001 when it failed or is of another type.
                    GroupBuyDetailActivity.setLoadState(activity, 1000);
                    GroupBuyDetailActivity.setGroupBuyItem(activity, groupbuydetailresponse.getObject());
                    if (StringUtils.isNotEmpty(GroupBuyDetailActivity.getGroupBuyItem(activity).getWapUrl()))
                    {
                        // With a web address the activity finishes and returns here, so neither
                        // the cinema list nor the status views are updated.
                        GroupBuyDetailActivity.openWebView(activity, GroupBuyDetailActivity.getGroupBuyItem(activity).getWapUrl());
                        activity.finish();
                        return;
                    }
                    if (StringUtils.isNotEmpty(GroupBuyDetailActivity.getGroupBuyItem(activity).getShareId()))
                    {
                        // Reuses the title icon if one exists, otherwise adds it; either way it is
                        // left disabled while the share data is fetched.
                        if (activity.rightImage == null)
                        {
                            activity.rightImage = activity.addIconButton(R.drawable.title_button_share_selector);
                            activity.rightImage.setEnabled(false);
                        } else
                        {
                            activity.rightImage.setImageResource(R.drawable.title_button_share_selector);
                            activity.rightImage.setEnabled(false);
                        }
                        (new GetShareDataRequest(GroupBuyDetailActivity.getGroupBuyItem(activity).getShareId())).StartRequest(GroupBuyDetailActivity.getStatusListener(activity));
                    }
                } else
                {
                    GroupBuyDetailActivity.setLoadState(activity, 1002);
                }
                // The list is cleared even when no item came back, so a reply without cinemas
                // leaves it empty.
                GroupBuyDetailActivity.getCinemaList(activity).clear();
                if (groupbuydetailresponse.getCinemaList() != null)
                {
                    for (int i = 0; i < groupbuydetailresponse.getCinemaList().length; i++)
                    {
                        GroupBuyDetailActivity.getCinemaList(activity).add(groupbuydetailresponse.getCinemaList()[i]);
                    }

                }
            } else
            {
                GroupBuyDetailActivity.setLoadState(activity, 1001);
            }
        }
        GroupBuyDetailActivity.refreshStatusViews(activity);
        return;
    }
}
