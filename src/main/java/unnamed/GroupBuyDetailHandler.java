/*
 * Main-thread message handler for the group-buy detail screen. A remaining-time check reloads the
 * detail once the countdown has run out, and message 444 makes the scroll layout lay out and
 * redraw again.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.activities.GroupBuyDetailActivity;

public final class GroupBuyDetailHandler extends Handler {
    final GroupBuyDetailActivity activity;
    /**
     * Set on the first time-up, so later checks return early and the reload runs at most once per
     * handler.
     */
    private boolean endReached;

    public GroupBuyDetailHandler(GroupBuyDetailActivity activity) {
        endReached = false;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == GroupBuyDetailActivity.EVENT_CHECK_REMAIN_TIME)
        {
            // Only a null result from getCountdownParts for the end date counts as time up; a
            // missing item skips the check.
            if (endReached || GroupBuyDetailActivity.getGroupBuyItem(activity) == null || GroupBuyDetailActivity.getCountdownParts(GroupBuyDetailActivity.getGroupBuyItem(activity).getEndDate()) != null)
            {
                return;
            } else
            {
                endReached = true;
                GroupBuyDetailActivity.markTimeUpHandled(activity);
                GroupBuyDetailActivity.reloadGroupDetail(activity);
                return;
            }
        }
        if (message.what == 444 && GroupBuyDetailActivity.getScrollLayout(activity) != null)
        {
            GroupBuyDetailActivity.getScrollLayout(activity).requestLayout();
            GroupBuyDetailActivity.getScrollLayout(activity).invalidate();
            return;
        }
    }
}
