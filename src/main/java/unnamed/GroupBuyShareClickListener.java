/*
 * On click, opens the share popup for the captured share data, centred over the activity's whole
 * window. The popup's listener reaches the activity through this object's fields.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.netease.movie.activities.GroupBuyDetailActivity;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.ShareManager;

public final class GroupBuyShareClickListener implements android.view.View.OnClickListener {
    final GroupBuyDetailActivity activity;
    final ShareData shareData;

    public GroupBuyShareClickListener(GroupBuyDetailActivity activity, ShareData sharedata) {
        this.activity = activity;
        this.shareData = sharedata;
    }

    @Override
    public final void onClick(View view) {
        // A fresh share listener is built on each click, each one bound to this instance.
        GroupBuyShareListener listener = new GroupBuyShareListener(this);
        ShareManager.initSharePopupWindow(activity, listener, shareData).showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
